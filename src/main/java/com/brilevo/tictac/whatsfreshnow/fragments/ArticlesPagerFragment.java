/*
 * Pages through articles in one of two modes chosen by pagerType. Mode 1 loads a category's
 * articles through ArticlesListLoader and shows each one as a FullViewListFragment. Mode 2
 * receives a ready list and start index and shows each one as an ArticleFragment. The mode, the
 * position and either the list or the category travel through the arguments and the saved state.
 * onCreateView builds the pager at once when a list is present; otherwise it starts the loader,
 * and onLoadFinished builds the pager. The position field, kept current by the page-change
 * listener, drives the share menu, moving forward on a shake, and the mode-1 tap callback to the
 * host.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.loaders.ArticlesListLoader;
import com.brilevo.tictac.whatsfreshnow.utils.FixedSpeedScroller;
import com.brilevo.tictac.whatsfreshnow.utils.ShakeEventListener;
import com.brilevo.tictac.whatsfreshnow.utils.ShareHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ArticlesPagerFragment extends FadeInFragment implements LoaderManager.LoaderCallbacks<List<Article>>, FullViewListFragment.FullViewListFragmentListener {

    private static final int LOADER_ID = 1;

    private Category category;

    private List<Article> articleList;
    /**
     * Index of the page on screen; onPageSelected updates it, and the menu, the shake handler and
     * onClickView read it.
     */
    private int position;

    // 1 = full view list of a category, 2 = given article list
    private int pagerType = 1;

    /**
     * Assigned in onCreateView; the shake handler checks it for null before using it.
     */
    private ViewPager viewPager;

    /**
     * Only becomes true once a load has finished, so in mode 2, where no loader is started,
     * onResume never restarts one.
     */
    private boolean loaderInitialised = false;

    private ArticlesPagerFragmentListener mListener;

    /**
     * The list is copied into an ArrayList because putParcelableArrayList needs one. No animation
     * flag or listener is set, so onCreate's default of showAnim true applies.
     */
    public static ArticlesPagerFragment newInstanceForArticles(List<Article> articleList, int position) {
        ArticlesPagerFragment articlesPagerFragment = new ArticlesPagerFragment();
        Bundle bundle = new Bundle();
        ArrayList<Article> arraylist = new ArrayList<Article>(articleList);

        bundle.putInt("tictac.pager_type", 2);
        bundle.putParcelableArrayList("tictac.article_list", arraylist);
        bundle.putInt("tictac.position", position);
        articlesPagerFragment.setArguments(bundle);

        return articlesPagerFragment;
    }

    /**
     * In this mode onCreate starts at position 0, and the list is loaded later from the category.
     */
    public static ArticlesPagerFragment newInstanceForFullViewList(Category category, boolean showAnim, FragmentAnimationListener fragmentAnimationListener) {
        ArticlesPagerFragment articlesPagerFragment = new ArticlesPagerFragment();
        articlesPagerFragment.setFragmentAnimationListener(fragmentAnimationListener);
        Bundle bundle = new Bundle();
        bundle.putInt("tictac.pager_type", 1);
        bundle.putParcelable("tictac.category", category);
        bundle.putBoolean("tictac.show_anim", showAnim);
        articlesPagerFragment.setArguments(bundle);

        return articlesPagerFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("tictac.position", position);
        outState.putInt("tictac.pager_type", pagerType);

        // Only the data of the active mode is saved. In mode 1 the category is stored and the list
        // is loaded again rather than kept.
        if (pagerType == 2) {
            outState.putParcelableArrayList("tictac.article_list", new ArrayList<Article>(articleList));
        } else if (pagerType == 1) {
            outState.putParcelable("tictac.category", category);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the options menu so that onCreateOptionsMenu can add the share items.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments; showAnim is not part of it and keeps
            // its field value.
            pagerType = savedInstanceState.getInt("tictac.pager_type");
            position = savedInstanceState.getInt("tictac.position");
            if (pagerType == 2) {
                articleList = savedInstanceState.getParcelableArrayList("tictac.article_list");
            } else if (pagerType == 1) {
                category = savedInstanceState.getParcelable("tictac.category");
            }
        } else if(getArguments() != null) {
            Bundle bundle = getArguments();
            pagerType = bundle.getInt("tictac.pager_type");
            if (pagerType == 2) {
                articleList = bundle.getParcelableArrayList("tictac.article_list");
                position = bundle.getInt("tictac.position");
            } else if (pagerType == 1) {
                category = bundle.getParcelable("tictac.category");
                // A fresh mode-1 pager always opens on the first article.
                position = 0;
            }
            showAnim = bundle.getBoolean("tictac.show_anim", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_pager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // A list is already present in mode 2, fresh or restored. In mode 1 it is null here, so
        // the loader builds the pager once it finishes.
        if (articleList != null) {
            prepareViewPager();
        } else {
            LoaderManager loaderManager = getLoaderManager();
            if (loaderManager != null) {
                loaderManager.initLoader(LOADER_ID, null, this);
            }
        }

        // The title is set only in mode 1, the only mode in which category is assigned.
        if (pagerType == 1 && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(category.getName());
        }

        return view;
    }

    /**
     * Attaches a new adapter, moves to the stored position and refreshes the menu, and in mode 1
     * adds tap detection. It runs from onCreateView and from every onLoadFinished, so each reload
     * replaces the adapter while keeping the position.
     */
    private void prepareViewPager() {
        // Swap the pager's private scroller to control the page scroll speed
        try {
            Field mScroller;
            // Looks up the pager's internal field named mScroller through reflection so it can be
            // replaced with FixedSpeedScroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new DecelerateInterpolator());

            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The child fragment manager keeps the page fragments nested inside this fragment.
        ArticlesPagerAdapter articlesPagerAdapter = new ArticlesPagerAdapter(getChildFragmentManager(), pagerType, articleList);
        viewPager.setAdapter(articlesPagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Restores the start index or the saved index only after the adapter is set, because the
        // pager has no pages before that.
        viewPager.setCurrentItem(position);
        // Rebuilds the menu so the share items match the article at the new position.
        getActivity().supportInvalidateOptionsMenu();

        if (pagerType == 1) {
            final GestureDetectorCompat tapGestureDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    ArticlesPagerFragment.this.onClickView();
                    // The tap is also passed on to the parent handler's own result rather than
                    // being consumed here.
                    return super.onSingleTapUp(motionEvent);
                }
            });
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    tapGestureDetector.onTouchEvent(motionEvent);
                    // Returning false leaves the touch to the pager, so swiping still works; the
                    // detector only watches for single taps.
                    return false;
                }
            });
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The parameter shadows the field, so the field is set explicitly to keep it equal to
            // the page shown.
            ArticlesPagerFragment.this.position = position;
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Before a load finishes, or when position is past the end, the menu stays empty; for
        // example, with 3 articles a position of 3 adds nothing.
        if (articleList != null && articleList.size() > position) {
            Article article = articleList.get(position);
            // Sharing is offered only for an article that has a non-empty link.
            if (article != null && article.getLink() != null && article.getLink().length() > 0) {
                inflater.inflate(R.menu.share, menu);
                // Hides the WhatsApp item when that package is not installed on the device.
                if (!isPackageInstalled("com.whatsapp", getActivity())) {
                    menu.findItem(R.id.action_share_whatsapp).setVisible(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // ShareHelper returns true when it handled the item; anything else goes to the default
        // handling.
        if (articleList != null && articleList.size() > position
                && ShareHelper.onOptionsItemSelected(item.getItemId(), getActivity(), articleList.get(position))) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is what makes the result false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onPause() {
        // Shake is turned off while the fragment is paused and turned back on in onResume with
        // this fragment's listener.
        App.Instance.getShakeManager().disableShake();
        // The next time the fragment enters, it fades in.
        showAnim = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        App.Instance.getShakeManager().enableShake(onShakeListener);
        if (loaderInitialised) {
            // Only a mode-1 pager that has already loaded gets here; restarting reloads the
            // category's articles and rebuilds the pager.
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
        super.onResume();
    }

    @Override
    public Loader<List<Article>> onCreateLoader(int id, Bundle bundle) {
        // category is null in mode 2, but no loader is started in that mode.
        return new ArticlesListLoader(getActivity(), category);
    }

    @Override
    public void onLoadFinished(Loader<List<Article>> listLoader, List<Article> articleList) {
        loaderInitialised = true;
        this.articleList = articleList;

        // Each completed load rebuilds the pager and menu with the new list.
        prepareViewPager();
    }

    @Override
    public void onLoaderReset(Loader<List<Article>> listLoader) {
        // Only the field is cleared; the pager adapter keeps the list it was built with.
        this.articleList = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (ArticlesPagerFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ArticlesPagerFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClickView() {
        if (mListener != null) {
            mListener.onShowArticleFromFullView(articleList, position);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of
     * pages it destroys.
     */
    public static class ArticlesPagerAdapter extends FragmentStatePagerAdapter {

        private int pagerType;
        private List<Article> articleList;

        public ArticlesPagerAdapter(FragmentManager fm, int pagerType, List<Article> articleList) {
            super(fm);
            this.pagerType = pagerType;
            this.articleList = articleList;
        }

        @Override
        public int getCount() {
            // One page for each article in the list the adapter was given.
            return articleList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Mode 2 shows each article as an ArticleFragment; any other mode uses
            // FullViewListFragment.
            return pagerType == 2 ? ArticleFragment.newInstance(articleList.get(position)) : FullViewListFragment.newInstance(articleList.get(position));
        }

    }

    // Shaking the device moves to the next article, wrapping around at the end
    private final ShakeEventListener.OnShakeListener onShakeListener = new ShakeEventListener.OnShakeListener() {
        @Override
        public void onShake() {
            if (viewPager != null && viewPager.getAdapter() != null && articleList != null) {
                // With 5 articles at position 4, 4 + 1 < 5 is false, so the pager moves back to
                // page 0.
                if (position + 1 < articleList.size()) {
                    viewPager.setCurrentItem(position + 1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
            }
        }
    };

    /**
     * Callback the host activity must implement to open the article shown in a full-view page.
     */
    public interface ArticlesPagerFragmentListener {
        public void onShowArticleFromFullView(List<Article> articleList, int position);
    }

}
