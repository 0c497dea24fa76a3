/*
 * Adapts the caller's own category list: reorder moves one entry and refreshes the rows, and
 * getCurrentCategoryList returns that same list object in its new order.
 */
package com.brilevo.tictac.whatsfreshnow.listadapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brilevo.tictac.whatsfreshnow.database.models.Category;

import java.util.List;

/**
 * Shows category names and reorders the given list itself, so positions in the caller's list
 * follow the rows.
 */
public class CategoryReorderListAdapter extends ArrayAdapter<Category> {

    private List<Category> categoryList;

    public CategoryReorderListAdapter(Context context, int resource, int textViewResourceId, List<Category> categoryList) {
        super(context, resource, textViewResourceId, categoryList);
        this.categoryList = categoryList;
    }

    public void reorder(int from, int to) {
        // Remove, then insert: moving from 1 to 3 in [A, B, C, D] gives [A, C, D, B], because
        // index 3 counts after B's removal.
        Category category = categoryList.remove(from);
        categoryList.add(to, category);
        notifyDataSetChanged();
    }

    public List<Category> getCurrentCategoryList() {
        return categoryList;
    }
}
