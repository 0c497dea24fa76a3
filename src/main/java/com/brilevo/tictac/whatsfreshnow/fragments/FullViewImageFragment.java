/*
 * Shows a swipeable full-screen pager over a list of gallery items, opened at a given index, with
 * a close control that pops the back stack. The index and the list travel through the arguments
 * bundle from newInstance to onCreate, and onCreateView builds the pager from them. Closing and
 * each page change are sent as analytics events. prevPosition holds the last selected page so
 * forward and backward swipes can be told apart.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.adapters.ImagePagerAdapter;
import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class FullViewImageFragment extends BaseFragment{
	private ArrayList<GalleryItem> galleryItems;
	private ViewPager myPager;
	private int positionImage;
	private int prevPosition;

	/**
	 * Packs the start index and the items into the arguments so they come back when the system
	 * recreates the fragment.
	 */
	public static FullViewImageFragment newInstance(int positionImage, ArrayList<GalleryItem> galleryItems) {
		
		FullViewImageFragment fragment = new FullViewImageFragment();
		Bundle args = new Bundle();
		args.putInt("positionImage", positionImage);
		args.putParcelableArrayList("gallery", galleryItems);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			positionImage = getArguments().getInt("positionImage");
			galleryItems = getArguments().getParcelableArrayList("gallery");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_full_view_image, container, false);

		if (view == null)
			return null;

		myPager = (ViewPager)view.findViewById(R.id.imagePager);
		
		LinearLayout closeImage  = (LinearLayout)view.findViewById(R.id.closeImage);
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				reportToGoogleAnalytics("gallery_m", "colse_m");
			}
		});
		
		prepareView();
		
		return view;
	}

	private void prepareView() {

		ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), galleryItems);
		myPager.setAdapter(adapter);
		// The current item is set before the page listener is attached, so the initial page is not
		// reported as a swipe.
		myPager.setCurrentItem(positionImage);
		// Setting the offscreen limit to the item count keeps every page alive once it has been
		// created, rather than rebuilding pages on each swipe.
		myPager.setOffscreenPageLimit(galleryItems.size());
		prevPosition = positionImage;
		
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int pos) {
				// An equal or lower index counts as previous. For example, with prevPosition 3,
				// pos 4 sends the next event and pos 2 sends the previous event.
				if(prevPosition >= pos){
					reportToGoogleAnalytics("gallery_m", "previous_lightbox_m");
				}else{
					reportToGoogleAnalytics("gallery_m", "next_lightbox_m");
				}
				prevPosition = pos;
			}			
		});
	}
	
	public void reportToGoogleAnalytics(String category, String action) {
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// No event is sent when no tracker instance is returned.
		if (easyTracker != null)
			easyTracker.send(MapBuilder.createEvent(category, action, null, null).build());
	}
}
