/*
 * Supplies a ViewPager with one full-screen, pinch-zoomable image page per gallery item, with each
 * item's image loaded asynchronously by Universal Image Loader. The view that instantiateItem
 * returns is also the key that isViewFromObject compares, and destroyItem removes that same view.
 */
package com.brilevo.tictac.whatsfreshnow.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so the page count follows this list, and the pager must be told of any
     * change through notifyDataSetChanged.
     */
    private ArrayList<GalleryItem> galleryItems;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<GalleryItem> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_pager, null);
        final ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.fullImage);
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // While the image is zoomed past scale 1, the parent pager is told not to intercept
        // touches, so a drag pans the image instead of flipping the page. At scale 1 or below,
        // swipes go back to the pager. Returning false leaves the event to the image view's own
        // zoom and pan handling.
        imageViewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(imageViewTouch.getScale() > 1.0f) {
                    imageViewTouch.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    imageViewTouch.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });
        ImageLoader.getInstance().displayImage(galleryItems.get(position).getImage(), imageViewTouch);
        collection.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }
}
