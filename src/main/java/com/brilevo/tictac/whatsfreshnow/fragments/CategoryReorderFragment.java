/*
 * Lets the user reorder categories by dragging and switch each one on or off by tapping, in a
 * DragSortListView filled from the database's category list. A row's checked state mirrors the
 * category's active flag, set at startup and updated on each tap. A drop and a tap both report the
 * adapter's current category list to the host activity through CategoryReorderFragmentListener,
 * which onAttach requires the activity to implement.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.listadapters.CategoryReorderListAdapter;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class CategoryReorderFragment extends BaseFragment {

    private CategoryReorderListAdapter categoryReorderListAdapter;

    private CategoryReorderFragmentListener mListener;

    private DragSortListView categorySortListView;

    /**
     * The most recently tapped category, assigned and read only inside the click handler.
     */
    private Category category;

    public static CategoryReorderFragment newInstance() {
        CategoryReorderFragment categoryReorderFragment = new CategoryReorderFragment();
        return categoryReorderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Final so the click handler can read it; taps change the active flag on these same
        // Category objects.
        final List<Category> categoryList = App.Instance.getDbManager().getCategoryList();

        View rootView = inflater.inflate(R.layout.fragment_category_reorder, container, false);

        categorySortListView = (DragSortListView) rootView.findViewById(R.id.categorySortListView);

        categoryReorderListAdapter = new CategoryReorderListAdapter(getActivity(), R.layout.reorder_list_item, R.id.categoryTextView, categoryList);
        categorySortListView.setAdapter(categoryReorderListAdapter);
        categorySortListView.setDropListener(onDrop);

        // The controller starts a drag from the handle view and draws the dragged row on a
        // transparent background. It is registered both as float view manager and as touch
        // listener, and dragging needs both.
        DragSortController controller = new DragSortController(categorySortListView);
        controller.setDragHandleId(R.id.handleImageView);
        controller.setBackgroundColor(Color.TRANSPARENT);
        controller.setDragInitMode(DragSortController.ON_DRAG);
        categorySortListView.setFloatViewManager(controller);
        categorySortListView.setOnTouchListener(controller);
        categorySortListView.setDragEnabled(true);

        // Marks rows as checked from each category's active flag once the adapter has been set.
        for (int i = 0; i < categoryList.size(); ++i) {
            if (categoryList.get(i).getIsActive()) {
                categorySortListView.setItemChecked(i, true);
            }
        }

        // Tapping a row toggles whether the category is active
        categorySortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The active flag and the row's checked state are flipped together so they stay in
                // step, and the host gets the adapter's current list either way.
                category = categoryList.get(position);
                if (category.getIsActive()) {
                    category.setIsActive(false);
                    categorySortListView.setItemChecked(position, false);
                    mListener.onActiveCategory(categoryReorderListAdapter.getCurrentCategoryList());
                } else {
                    category.setIsActive(true);
                    categorySortListView.setItemChecked(position, true);
                    mListener.onActiveCategory(categoryReorderListAdapter.getCurrentCategoryList());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (CategoryReorderFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CategoryReorderFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A row dropped back onto its own slot changes nothing and sends no callback.
            if (from != to) {
                categoryReorderListAdapter.reorder(from, to);
                mListener.onCategoryReordered(categoryReorderListAdapter.getCurrentCategoryList());

                // The checked state moves with the row; for example, a checked row dragged from 0
                // to 3 leaves row 3 checked.
                categorySortListView.moveCheckState(from, to);
            }
        }
    };

    /**
     * Callbacks the host activity must implement; both receive the adapter's current ordered
     * category list.
     */
    public interface CategoryReorderFragmentListener {
        public void onCategoryReordered(List<Category> currentCategory);
        public void onActiveCategory(List<Category> currentCategory);
    }

}
