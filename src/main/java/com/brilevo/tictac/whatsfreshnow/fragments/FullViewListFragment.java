/*
 * Renders one article as a full-width card: main image, title, formatted publication date, and an
 * info strip in its category's background colour. The article arrives through the arguments
 * bundle, and onCreate looks up its category in the database. onCreateView then binds the views
 * and calls prepareView, which needs both values. A marker badge labels articles that have a
 * gallery or a video, and it is shown only while the device is online. The parent fragment must
 * implement FullViewListFragmentListener.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class FullViewListFragment extends BaseFragment{
	private ImageView imageView;
	private TextView titleTextView;
	private TextView dateTextView;
	private TextView categoryTextView;
	private LinearLayout infoLinearLayout;
	private LinearLayout markerView;
	private Article article;
	private Category category;
	private TextView markerText;
	private ImageView markerImage;

	public interface FullViewListFragmentListener {
		public void onClickView();
	}
	/**
	 * Taken from the parent fragment in onAttach and cleared in onDetach.
	 */
	private FullViewListFragmentListener fullViewListFragmentListener;


	public static FullViewListFragment newInstance(Article article) {
		FullViewListFragment fragment = new FullViewListFragment();
		Bundle args = new Bundle();
		args.putParcelable("tictac.article", article);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			article = getArguments().getParcelable("tictac.article");
			// The category is resolved from the article's category value at creation time, so
			// prepareView and setMarkerView can use its name and colour without another lookup.
			category = App.Instance.getDbManager().getCategory(article.getCategory());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_full_view_list, container, false);
		if (view == null)
			return null;
		imageView = (ImageView)view.findViewById(R.id.imageView);
		titleTextView = (TextView)view.findViewById(R.id.titleTextView);
		dateTextView = (TextView)view.findViewById(R.id.dateTextView);
		categoryTextView = (TextView)view.findViewById(R.id.categoryTextView);
		infoLinearLayout = (LinearLayout)view.findViewById(R.id.infoLinearLayout);
		markerView = (LinearLayout)view.findViewById(R.id.markerView);
		markerText = (TextView)view.findViewById(R.id.markerText);
		markerImage = (ImageView)view.findViewById(R.id.markerImage);
		
		
		prepareView();
		
		return view;
	}

	private void prepareView() {
		// The pattern gives a two-digit day, the full month name and a four-digit year, with the
		// month name in the device's default locale.
		SimpleDateFormat articleDateFormat = new SimpleDateFormat("dd MMMM yyyy");

		categoryTextView.setText(category.getName());
		infoLinearLayout.setBackgroundColor(category.getBgColor());
		titleTextView.setText(article.getTitle());
		dateTextView.setText(articleDateFormat.format(article.getPubDate()));
		
		if(GeneralUtils.isOnline(getActivity())){	
			// A gallery takes precedence over a video, so an article with both shows only the
			// gallery marker. A null or empty video string counts as no video.
			if(article.getGalleries().size()>0 ){
				setMarkerView(R.string.gallery, R.drawable.ic_gallery);
			}else if(article.getVideo()!=null && !article.getVideo().equals("")){
				setMarkerView(R.string.video, R.drawable.ic_video);
			}else{
				markerView.setVisibility(View.GONE);
			}
		}else{
			markerView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(article.getImageMain(), imageView);
	}
	
	public void setMarkerView(int text, int icon){
		markerView.setVisibility(View.VISIBLE);
		// mutate() gives this view its own copy of the background state, so recolouring it does
		// not change other views drawn from the same resource. The cast requires the background to
		// be a GradientDrawable.
		GradientDrawable drawable = (GradientDrawable) markerView.getBackground().mutate();
		drawable.setColor(category.getBgColor());
		markerText.setText(text);
		markerImage.setImageResource(icon);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The listener comes from the parent fragment, not the activity. A parent that does
			// not implement the interface raises a ClassCastException naming it, while a null
			// parent yields a null listener.
			fullViewListFragmentListener = (FullViewListFragmentListener)getParentFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(getParentFragment().toString() + " must implement FullViewListFragmentListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		fullViewListFragmentListener = null;
	}
}
