/*
 * Shows the articles of one category as a list. The category comes from the arguments that
 * newInstance builds, is kept across recreation through the saved state, and is passed to an
 * ArticlesListLoader. The loader's result fills both the adapter and the articleList field. A tap
 * hands that same list and the tapped position to the host activity, which onAttach requires to
 * implement ArticlesListFragmentListener. After the first load has finished, every resume restarts
 * the loader so the list is fetched again, and showAnim from FadeInFragment decides whether the
 * view fades in.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.MainActivity;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.listadapters.ArticlesListAdapter;
import com.brilevo.tictac.whatsfreshnow.loaders.ArticlesListLoader;
import com.brilevo.tictac.whatsfreshnow.utils.CustomSwingBottomInAnimationAdapter;

import java.util.List;

public class ArticlesListFragment extends FadeInFragment implements LoaderManager.LoaderCallbacks<List<Article>> {

    /**
     * Identifies the single loader this fragment registers with its own LoaderManager.
     */
    private static final int LOADER_ID = 1;

    private Category category;

    private ArticlesListAdapter articlesListAdapter;
    /**
     * The last list the loader delivered; row taps index into it, so it is null before the first
     * load and after a reset.
     */
    private List<Article> articleList;

    /**
     * Becomes true on the first onLoadFinished. onResume only restarts the loader after that, so
     * the first resume does not repeat the load that onCreateView just started.
     */
    private boolean loaderInitialised = false;

    private ArticlesListFragmentListener articlesListFragmentListener;

    /**
     * The category and showAnim go into the arguments so they survive the framework recreating the
     * fragment; the animation listener is set on the instance only and is not kept across
     * recreation.
     */
    public static ArticlesListFragment newInstance(Category category, boolean showAnim, FragmentAnimationListener fragmentAnimationListener) {
        ArticlesListFragment articlesListFragment = new ArticlesListFragment();
        articlesListFragment.setFragmentAnimationListener(fragmentAnimationListener);
        Bundle bundle = new Bundle();
        bundle.putParcelable("tictac.category", category);
        bundle.putBoolean("tictac.show_anim", showAnim);
        articlesListFragment.setArguments(bundle);

        return articlesListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the category is restored; showAnim is not saved, so it keeps its
        // default of true.
        if (savedInstanceState != null) {
            category = savedInstanceState.getParcelable("tictac.category");
        } else if (getArguments() != null) {
            category = getArguments().getParcelable("tictac.category");
            showAnim = getArguments().getBoolean("tictac.show_anim", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tictac.category", category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        articlesListAdapter = new ArticlesListAdapter(getActivity());

        // The list view gets the animating wrapper, while data updates go to the inner
        // articlesListAdapter it wraps.
        CustomSwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new CustomSwingBottomInAnimationAdapter(articlesListAdapter, 100, 500);
        swingBottomInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(swingBottomInAnimationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the whole loaded list with the tapped position, so the receiver can show
                // neighbouring articles too.
                articlesListFragmentListener.onShowArticleFromList(articleList, position);
            }
        });

        // Assumes the host is MainActivity; any other activity fails this cast.
        if (category != null) {
            ((MainActivity) getActivity()).setActionBarTitle(category.getName());
        }

        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            // initLoader reuses an existing loader with this id and redelivers its data; otherwise
            // it calls onCreateLoader.
            loaderManager.initLoader(LOADER_ID, null, this);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, and the exception is
            // rethrown with a clearer message.
            articlesListFragmentListener = (ArticlesListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ArticlesListFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        articlesListFragmentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume re-enables the fade-in, even when the fragment was created with showAnim
        // false.
        showAnim = true;
        if (loaderInitialised) {
            // restartLoader drops the current loader and builds a new one through onCreateLoader,
            // which reloads the category's articles.
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
        super.onResume();
    }

    @Override
    public Loader<List<Article>> onCreateLoader(int id, Bundle bundle) {
        // Uses the category field as set in onCreate; it is null if there were neither arguments
        // nor saved state.
        return new ArticlesListLoader(getActivity(), category);
    }

    @Override
    public void onLoadFinished(Loader<List<Article>> listLoader, List<Article> articleList) {
        loaderInitialised = true;
        articlesListAdapter.setArticleList(articleList);
        this.articleList = articleList;
    }

    @Override
    public void onLoaderReset(Loader<List<Article>> listLoader) {
        // The loader's data is being released, so the adapter and the field stop referring to it.
        articlesListAdapter.setArticleList(null);
        this.articleList = null;
    }


    /**
     * Callback the host activity must implement to open an article chosen from the list.
     */
    public interface ArticlesListFragmentListener {
        public void onShowArticleFromList(List<Article> articleList, int position);
    }

}
