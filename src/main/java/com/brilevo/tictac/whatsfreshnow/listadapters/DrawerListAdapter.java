/*
 * Shows drawer entries, each with a background colour, an icon, and a label taken from a Category
 * name or from the item data's text. setData replaces the items. getView stretches each row to an
 * equal share of the parent height when that share exceeds a 50 dp minimum.
 */
package com.brilevo.tictac.whatsfreshnow.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.utils.DrawerListItem;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<DrawerListItem> {

    private LayoutInflater layoutInflater;

    public DrawerListAdapter(Context ctx) {
        // getView inflates rows from drawer_list_item, not from the resource passed here.
        super(ctx, android.R.layout.simple_list_item_2);
        layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

    /**
     * Fills a drawer row and stretches it to share the parent's height when there is room.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.drawer_list_item, parent, false);
        } else {
            view = convertView;
        }

        // Any failure while binding is printed, and the row is still returned, possibly only
        // partly filled.
        try {

            DrawerListItem listItem = getItem(position);

            view.setBackgroundColor(listItem.bgColor);

            TextView textView = (TextView) view.findViewById(R.id.textView);

            ImageView catIcoImageView = (ImageView) view.findViewById(R.id.catIcoImageView);

            if(listItem.type == DrawerListItem.Types.CATEGORY) {
                Category category = (Category)listItem.data;
                textView.setText(category.getName());
            }
            else {
                textView.setText(listItem.data.toString());
            }

            catIcoImageView.setImageResource(listItem.iconResId);

            // Converts 50 dp to pixels, rounded by adding 0.5; with a scale of 2 this gives 100.
            final int MIN_HEIGHT_DP = (int)(50.f * GeneralUtils.DPI_SCALE + 0.5f);

            int maxHeight = parent.getHeight();
            int elemCount = getCount();
            // For example, a 600 px parent with 5 items gives 120, which is above 100, so each row
            // gets 120 px. Before the parent is laid out its height is 0, and the row keeps its
            // layout height.
            int heightForElem = maxHeight / elemCount;
            if(heightForElem > MIN_HEIGHT_DP) {
                view.getLayoutParams().height = heightForElem;
                view.requestLayout();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Clears the adapter and then adds the items one by one; a null list just leaves it empty.
     */
    public void setData(List<DrawerListItem> data) {
        clear();
        if (data != null) {
            for (int i=0; i<data.size(); i++) {
                add(data.get(i));
            }
        }
    }
}
