/*
 * Adapts a list of GalleryItem to square, centre-cropped image views for a Gallery widget. Each
 * view gets its picture from Universal Image Loader, which loads the item's image string into it
 * without blocking getView.
 */
package com.brilevo.tictac.whatsfreshnow.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Thumbnails of an article's gallery for android.widget.Gallery.
 */
public class GalleryImageAdapter extends BaseAdapter {

    private static final float THUMB_SIZE_DP = 80.f;

    private Context context;
    private ArrayList<GalleryItem> galleryItems;

    public GalleryImageAdapter(Context context, ArrayList<GalleryItem> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view; the cast holds because this adapter hands out nothing but
        // ImageViews.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);

        // Scales the dp size by GeneralUtils.DPI_SCALE and rounds to nearest: with a scale of 1.5,
        // 80 * 1.5 + 0.5 = 120.5, truncated to 120 pixels.
        int size = (int) (THUMB_SIZE_DP * GeneralUtils.DPI_SCALE + 0.5f);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Runs for recycled views too, so each reuse starts loading the image of the new position.
        ImageLoader.getInstance().displayImage(galleryItems.get(position).getImage(), imageView);
        return imageView;
    }
}
