/*
 * Hosts the navigation drawer and one content container whose fragment is swapped in response to
 * drawer selections and fragment callbacks. If the App singleton is not initialized, it opens the
 * splash screen and finishes instead of building the UI. Article lists and holiday screens replace
 * the container without a back stack entry, while the article pager, settings, about, reorder and
 * legal pages are pushed onto the stack. While entries exist the drawer is locked and its
 * indicator disabled, and backing out to an empty stack unlocks it. It also tracks YouTube
 * fullscreen so that Back leaves fullscreen first.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.fragments.AboutFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesListFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesPagerFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.BaseFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.CategoryReorderFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.FadeInFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.HolidayFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.ImpressumFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.NavigationDrawerFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.PrivacyStatementFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.SettingsFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.YouTubeFragment;
import com.brilevo.tictac.whatsfreshnow.utils.DrawerListItem;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.youtube.player.YouTubePlayer;
import com.garvalix.android.sdk.GarvalixInstallationReporter;

import java.util.List;

public class MainActivity extends BaseActivity
        implements  NavigationDrawerFragment.NavigationDrawerCallbacks, ArticlesListFragment.ArticlesListFragmentListener, FadeInFragment.FragmentAnimationListener,
                    ArticlesPagerFragment.ArticlesPagerFragmentListener, SettingsFragment.SettingsFragmentListener,
                    CategoryReorderFragment.CategoryReorderFragmentListener, YouTubeFragment.YouTubeFragmentListener {

    private NavigationDrawerFragment mNavigationDrawerFragment;

    private CharSequence mTitle;
    /**
     * True after an article list has been shown or when the activity is recreated from saved
     * state; passed to the list fragments' factories.
     */
    private boolean initializedFragment = false;

    private YouTubePlayer youTubePlayer;
    /**
     * Reported by YouTubeFragment; while it is true, Back exits fullscreen instead of navigating.
     */
    private Boolean isFullscreenYouTubePlayer = false;

    // area for black background while the YouTube player is fullscreen
    private FrameLayout blackContainer;

    /**
     * Stores the title and, when an action bar exists, reapplies it together with the drawer lock
     * state through restoreActionBar.
     */
    public void setActionBarTitle(CharSequence title) {
        this.mTitle = title;

        if(this.getActionBar() != null)
            restoreActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        if(getActionBar() != null)
            getActionBar().show();

        // A saved state means the fragments are being restored, so the list counts as already
        // initialized.
        if(savedInstanceState != null)
            initializedFragment = true;

        super.onCreate(savedInstanceState);

        // Reports the installation through the bundled SDK using a fixed identifier string.
        new GarvalixInstallationReporter().reportDownload(this, "3231");

        // Phones stay in portrait (the sensor may pick either portrait direction); tablets rotate
        // freely.
        if(App.Instance.isTablet(this) == false)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if(App.Instance.isInitialized() == false) {
            // initialize singletone (when the android system kill singletone objects/variables and user restore app from background)
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            // Finishing removes this uninitialized activity from the task and skips the rest of
            // setup, so the drawer fragment and title are never set here.
            finish();
        }
        else {
            // The language is set on the base context before setContentView so the layout inflates
            // with the matching resources.
            App.Instance.setCorrectLanguage(getBaseContext());

            setContentView(R.layout.activity_main);

            mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

            // Set up the drawer.
            mNavigationDrawerFragment.setUp(
                    R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout));


            // Restores the title saved under "tictac.title" in onSaveInstanceState; a fresh start
            // uses the activity label.
            if (savedInstanceState != null) {
                mTitle = savedInstanceState.getString("tictac.title");
                restoreActionBar();
            }
            else
                mTitle = getTitle();

            blackContainer = (FrameLayout) findViewById(R.id.blackContainer);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putString("tictac.title", mTitle.toString());
    }

    /**
     * In holiday mode both category and all-news items show HolidayFragment instead of articles.
     * For all-news, a category with id 0 is built and named from the item's data.
     */
    @Override
    public void onNavigationDrawerItemSelected(DrawerListItem drawerListItem) {
        // update the main content by replacing fragments

        // called when clicked on menu category item
        if(drawerListItem.type == DrawerListItem.Types.CATEGORY) {
            if (App.Instance.isHoliday() == true) {
                showHoliday((Category) drawerListItem.data);
            } else {
                showArticleList((Category) drawerListItem.data);
            }
        }
        // called when clicked on menu "All news"
        else if(drawerListItem.type == DrawerListItem.Types.ALLNEWS) {
            if (App.Instance.isHoliday() == true) {
                showHoliday(new Category(0L, drawerListItem.data.toString()));
            } else {
                showArticleList(new Category(0L, drawerListItem.data.toString()));
            }
        }
        // called when clicked on menu "about"
        else if(drawerListItem.type == DrawerListItem.Types.ABOUT) {
            showAbout(drawerListItem);
        }
        // called when clicked on menu "settings"
        else if(drawerListItem.type == DrawerListItem.Types.SETTINGS) {
            showSettings(drawerListItem);
        }
    }

    @SuppressWarnings("ResourceType")
    private void showHoliday(Category category) {
        mTitle = category.getName();

        if(getActionBar() != null)
            getActionBar().setTitle(mTitle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HolidayFragment.newInstance(this, category))
                .commit();
    }

    @SuppressWarnings("ResourceType")
    private void showSettings(DrawerListItem drawerListItem) {
        mTitle = drawerListItem.data.toString();

        if(getActionBar() != null)
            getActionBar().setTitle(mTitle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SettingsFragment.newInstance(this))
                .addToBackStack(null)
                .commit();
    }

    @SuppressWarnings("ResourceType")
    private void showAbout(DrawerListItem drawerListItem) {
        mTitle = drawerListItem.data.toString();

        if(getActionBar() != null)
            getActionBar().setTitle(mTitle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, AboutFragment.newInstance(this))
                .addToBackStack(null)
                .commit();
    }

    @SuppressWarnings("ResourceType")
    private void showArticleList(Category category) {
        mTitle = category.getName();

        if(getActionBar() != null)
            getActionBar().setTitle(mTitle);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if(App.Instance.getViewType() == 1) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, ArticlesListFragment.newInstance(category, initializedFragment, this))
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, ArticlesPagerFragment.newInstanceForFullViewList(category, initializedFragment, this))
                    .commit();
        }

        // After the first list, every later list is created with this set to true.
        initializedFragment = true;
    }

    /**
     * Reapplies the title and locks the drawer when the back stack is not empty; unlocking happens
     * only in onBackPressed.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getActionBar();

        if(actionBar != null) {
            actionBar.setTitle(mTitle);
        }

        if(mNavigationDrawerFragment != null) {
            if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                mNavigationDrawerFragment.getDrawerToggle().setDrawerIndicatorEnabled(false);
                mNavigationDrawerFragment.lock();
            }
        }
    }

    /**
     * When the drawer indicator is enabled, the toggle handles the item first. If the indicator is
     * disabled (a detail screen) or the toggle ignores the item, the home button acts as Back and
     * other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        if(!mNavigationDrawerFragment.getDrawerToggle().isDrawerIndicatorEnabled()
                || !mNavigationDrawerFragment.getDrawerToggle().onOptionsItemSelected(item)) {
            switch (item.getItemId()) {

                case android.R.id.home:
                    onBackPressed();
                    res = true;
                    break;
                default:
                    res = super.onOptionsItemSelected(item);
            }
        }

        return res;
    }

    @Override
    public void onShowArticleFromList(List<Article> articleList, int pagerPosition) {
        showArticle(articleList, pagerPosition);
    }

    @Override
    public void onShowArticleFromFullView(List<Article> articleList, int pagerPosition) {
        showArticle(articleList, pagerPosition);
    }

    @SuppressWarnings("ResourceType")
    private void showArticle(List<Article> articleList, int pagerPosition) {
        // The drawer is locked and its indicator disabled before the pager is pushed, so the home
        // button acts as Back.
        mNavigationDrawerFragment.getDrawerToggle().setDrawerIndicatorEnabled(false);
        mNavigationDrawerFragment.lock();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, ArticlesPagerFragment.newInstanceForArticles(articleList, pagerPosition))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onFragmentAnimationEnd() {
        mNavigationDrawerFragment.closeDrawer();

        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mNavigationDrawerFragment.getDrawerToggle().setDrawerIndicatorEnabled(false);
            mNavigationDrawerFragment.lock();
        }
    }

    @Override
    public void onSettingsChanged() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        finish();

        overridePendingTransition(0, 0);

        startActivity(intent);
    }

    @Override
    public void onShowCategoryReorder() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, CategoryReorderFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onShowImpressum() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, ImpressumFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onShowPrivacyStatement() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, PrivacyStatementFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCategoryReordered(List<Category> newCategoryList) {
        App.Instance.getDbManager().saveCategoryList(getApplicationContext(), newCategoryList);

        // update the category list in the drawer
        mNavigationDrawerFragment.updateDrawerListItems(GeneralUtils.getDrawerItemList(newCategoryList));
    }

    @Override
    public void onActiveCategory(List<Category> newCategoryList) {
        App.Instance.getDbManager().saveActiveCategory(getApplicationContext(), newCategoryList);

        // update the category list in the drawer
        mNavigationDrawerFragment.updateDrawerListItems(GeneralUtils.getDrawerItemList(newCategoryList));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Google Analytics
        EasyTracker.getInstance(this).activityStart(this);

        // Flurry
        FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Google Analytics
        EasyTracker.getInstance(this).activityStop(this);

        // Flurry
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onBackPressed() {
        BaseFragment activeFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);

        // if fullscreen youtube player then exit fullscreen youtube
        if(isFullscreenYouTubePlayer) {
            this.youTubePlayer.setFullscreen(false);
        }
        else if(activeFragment.onBackPress() == false) {
            super.onBackPressed();

            if(getSupportFragmentManager().getBackStackEntryCount() < 1) {
                mNavigationDrawerFragment.unlock();
                mNavigationDrawerFragment.getDrawerToggle().setDrawerIndicatorEnabled(true);
            }
        }
    }

    @Override
    public void onFullscreenYouTubePlayer(Boolean isFullscreenYouTubePlayer, YouTubePlayer youTubePlayer) {
        this.isFullscreenYouTubePlayer = isFullscreenYouTubePlayer;
        this.youTubePlayer = youTubePlayer;

        if(isFullscreenYouTubePlayer)
            blackContainer.setVisibility(View.VISIBLE);
        else
            blackContainer.setVisibility(View.GONE);
    }
}
