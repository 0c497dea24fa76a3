/*
 * Owns the drawer's list view and its ActionBarDrawerToggle, and forwards every row choice to the
 * host activity, which must implement NavigationDrawerCallbacks. onCreateView builds the list with
 * an empty adapter. setUp, called by the host after the views exist, fills the adapter from the
 * stored categories, wires the toggle to the DrawerLayout and makes the first selection.
 * selectItem is the single path for both taps and that first selection: it checks the row, closes
 * the drawer and calls back with the adapter's DrawerListItem. lock keeps the drawer closed
 * against swipes until unlock.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.listadapters.DrawerListAdapter;
import com.brilevo.tictac.whatsfreshnow.utils.DrawerListItem;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;

import java.util.List;

/**
 * Drawer with "All news", the categories, About and Settings. The items are loaded in setUp,
 * which the host calls only once App is initialized.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks mCallbacks;

    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private DrawerListAdapter mDrawerListAdapter;

    /**
     * True when recreated from saved state; setUp then skips the initial selection and the
     * auto-open, so the host is not sent All news a second time.
     */
    private boolean mFromSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFromSavedInstanceState = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Single choice, so setItemChecked in selectItem leaves exactly one row highlighted.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter starts without rows; setUp and updateDrawerListItems give it data.
        mDrawerListAdapter = new DrawerListAdapter(getActivity());
        mDrawerListView.setAdapter(mDrawerListAdapter);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Loads the items, builds the toggle and, on first creation, selects "All news". Until the
     * user has opened the drawer once, it opens by itself.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container view holding this fragment is the drawer that openDrawer and closeDrawer
        // move, so fragmentId must be that view's id.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // getActionBar returns null when the theme has no action bar, and then the home button is
        // left as it is.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Shows R.drawable.ic_drawer on the home button; the two strings describe the open and
        // closed states for accessibility.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Records the first open by any means; later opens find the flag set and skip the
                // write.
                if (!App.Instance.isUserLearnedDrawer())
                    App.Instance.setUserLearnedDrawer(getActivity());
            }
        };

        // Reads the categories through App's database manager, so App must be prepared before
        // setUp runs.
        mDrawerListAdapter.setData(GeneralUtils.getDrawerItemList(App.Instance.getDbManager().getCategoryList()));

        if (!mFromSavedInstanceState) {
            // selectItem closes the drawer, so the auto-open below must come after it.
            selectItem(0);
            // Opened before the first layout, so onDrawerOpened is not called for it.
            if (!App.Instance.isUserLearnedDrawer())
                mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Posted so syncState runs after the pending work on the DrawerLayout, and the home icon
        // matches whether the drawer ended up open or closed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void selectItem(int position) {
        // Checks the row even when no callback is attached, so the highlight always shows the last
        // choice.
        mDrawerListView.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        // mCallbacks is null between onDetach and the next onAttach; a selection then only moves
        // the highlight.
        if (mCallbacks != null)
            mCallbacks.onNavigationDrawerItemSelected(mDrawerListAdapter.getItem(position));
    }

    public void updateDrawerListItems(List<DrawerListItem> drawerListItems) {
        // Replaces all rows without touching the checked position or sending a selection.
        mDrawerListAdapter.setData(drawerListItems);
    }

    public void lock() {
        // Needs setUp to have run, since mDrawerLayout is only assigned there.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlock() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without the interface fail at attach time with a clear
            // message, not at the first selection.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NavigationDrawerCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference, so a detached fragment neither holds nor calls back its
        // old host.
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle refreshes its home icon after a configuration change such as
        // rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(DrawerListItem item);
    }
}
