/*
 * Shows one article received as a Parcelable argument: onCreate reads it back from the arguments
 * Bundle, and onCreateView binds the layout's views and then runs setCategoryColor and
 * prepareView, in that order. The article text and its sequel are wrapped in bare HTML pages and
 * loaded into two WebViews. A non-empty video string adds a YouTube child fragment, and gallery
 * items fill a strip of thumbnails above a large main image. selectedImagePosition is the state
 * shared by the strip, the left and right arrows and the full-screen image fragment. Opening the
 * article and each gallery action send an analytics event.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.adapters.GalleryImageAdapter;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Article fragment to show the article contents
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleFragment extends FadeInFragment implements
		View.OnClickListener {

	private Article article;
	private WebView articleMainTextWebView;
	private WebView articleSequelWebView;
	private TextView titleTextView;
	private TextView dateTextView;
	private ImageView imageView;
	private Gallery gallery;
	private ImageView mainImage;
	private ImageView markerImage;
	private TextView markerText;
	private LinearLayout galleryContainer;
	private LinearLayout youTubeContainer;
	private LinearLayout markerView;
	private LinearLayout swipeGalleryContainer;
	private LinearLayout imageContainer;
	/**
	 * Background color of the article's category, applied by setGallery and setMarkerView; stays 0
	 * when findCategory finds no match.
	 */
	private int categoryColor;
	/**
	 * Index into article.getGalleries() of the image shown in mainImage, passed on to the
	 * full-screen fragment when the main image is tapped.
	 */
	private int selectedImagePosition = 0;

	public ArticleFragment() {
		showAnim = true;
	}

	/**
	 * Stores the article under the key "tictac.article"; onCreate reads the same key, so the two
	 * must change together.
	 */
	public static ArticleFragment newInstance(Article article) {
		ArticleFragment fragment = new ArticleFragment();
		Bundle args = new Bundle();
		args.putParcelable("tictac.article", article);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// article is set only when arguments exist, and onCreateView calls methods on it, so the
		// fragment has to be created through newInstance.
		if (getArguments() != null) {
			article = (Article) getArguments().getParcelable(
					"tictac.article");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_article,
				container, false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		dateTextView = (TextView) view.findViewById(R.id.dateTextView);
		articleMainTextWebView = (WebView) view
				.findViewById(R.id.articleMainTextWebView);
		articleSequelWebView = (WebView) view
				.findViewById(R.id.articleSequelWebView);
		swipeGalleryContainer = (LinearLayout) view
				.findViewById(R.id.swipeGalleryContainer);
		imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);
		youTubeContainer = (LinearLayout) view
				.findViewById(R.id.youTubeContainer);
		mainImage = (ImageView) view.findViewById(R.id.mainImage);
		FrameLayout mainImageContainer = (FrameLayout) view
				.findViewById(R.id.mainImageContainer);
		galleryContainer = (LinearLayout) view
				.findViewById(R.id.galleryContainer);
		gallery = (Gallery) view.findViewById(R.id.gallery);
		markerView = (LinearLayout) view.findViewById(R.id.markerView);
		markerText = (TextView) view.findViewById(R.id.markerText);
		markerImage = (ImageView) view.findViewById(R.id.markerImage);
		ImageView arrowLeft = (ImageView) view.findViewById(R.id.arrowLeft);
		ImageView arrowRight = (ImageView) view.findViewById(R.id.arrowRight);

		// The two arrows and the main image container share this fragment's onClick, which
		// dispatches on the view id.
		arrowLeft.setOnClickListener(this);
		arrowRight.setOnClickListener(this);
		mainImageContainer.setOnClickListener(this);

		// The color must be set first because prepareView, through setGallery and setMarkerView,
		// paints backgrounds with categoryColor.
		setCategoryColor();
		prepareView();
		// Sends the category id as the event action, so an article in category 7 sends category
		// "category" with action "7".
		reportToGoogleAnalytics("category", String.valueOf(article.getCategory()));
		return view;
	}

	private void setCategoryColor() {
		long categoryId = article.getCategory();
		Category category = findCategory(categoryId);
		if (category != null) {
			categoryColor = category.getBgColor();
		}
	}

	/**
	 * Populating views with all the necessary data
	 */
	private void prepareView() {
		// Two-digit day, full month name and four-digit year, with the month name taken from the
		// device's default locale.
		SimpleDateFormat articleDateFormat = new SimpleDateFormat(
				"dd MMMM yyyy");
		titleTextView.setText(article.getTitle());
		dateTextView.setText(articleDateFormat.format(article.getPubDate()));

		// The gallery is set up only when the article has at least one item, which lets setGallery
		// read item 0 directly.
		if (article != null)
			if (article.getGalleries().size() > 0) {
				setGallery();
			}

		// A video needs a non-null, non-empty string; the YouTube fragment replaces whatever
		// youTubeContainer holds and the transaction goes on the child back stack.
		if (article.getVideo() != null)
			if (!article.getVideo().equals("")) {
				setMarkerView(R.string.video, R.drawable.ic_video);
				youTubeContainer.setVisibility(View.VISIBLE);
				YouTubeFragment youTubeFragment = YouTubeFragment
						.newInstance(article);
				getChildFragmentManager().beginTransaction()
						.replace(R.id.youTubeContainer, youTubeFragment)
						.addToBackStack(null).commit();
			}

		// A WebView whose text is null is hidden instead of loaded.
		setArticleText(article.getText(), articleMainTextWebView);
		setArticleText(article.getSequel(), articleSequelWebView);

		ImageLoader.getInstance().displayImage(article.getImageFull(),
				imageView);
	}

	/**
	 * Builds a bare HTML page with zero margin and gray text around the article text, then loads
	 * it with default font size 18 and JavaScript off. One specific line-height span opening tag
	 * is stripped, and only when it occurs are all closing span tags stripped as well.
	 */
	public void setArticleText(String text, WebView webView) {
		if (text != null) {
			String htmlArticleText = "<html>"
					+ "<head></head>"
					+ "<body style=\"margin: 0; padding: 0; color: #666666\">"
					+ (text.contains("<span style=\"line-height: 16.7999992370605px;\">") ? text
							.replace(
									"<span style=\"line-height: 16.7999992370605px;\">",
									"").replace("</span>", "") : text)
					+ "</body>" + "</html>";
			WebSettings webSettingsArticleText = webView.getSettings();
			webSettingsArticleText.setDefaultFontSize(18);
			webSettingsArticleText.setJavaScriptEnabled(false);
			// Loaded as plain UTF-8 text, so '#' and '%' in the article are not read as URL syntax.
			webView.loadDataWithBaseURL(null, htmlArticleText, "text/html", "UTF-8", null);
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when offline. When online it shows the strip, wires taps, selects
	 * selectedImagePosition, loads item 0 into mainImage and tints the strip and image containers
	 * with categoryColor.
	 */
	public void setGallery() {
		if (GeneralUtils.isOnline(getActivity())) {
			galleryContainer.setVisibility(View.VISIBLE);

			// Setting gallery
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedImagePosition = position;
					setSelectedImage(selectedImagePosition);
				}
			});
			GalleryImageAdapter galImageAdapter = new GalleryImageAdapter(
					getActivity(), article.getGalleries());
			gallery.setAdapter(galImageAdapter);
			if (article.getGalleries().size() > 0) {
				gallery.setSelection(selectedImagePosition, false);
			}

			ImageLoader.getInstance().displayImage(
					article.getGalleries().get(0).getImage(), mainImage);
			// mutate() gives this view its own copy of the drawable, so recoloring it leaves other
			// views that share the same background resource unchanged.
			GradientDrawable swipeGalleryContainerBackground = (GradientDrawable) swipeGalleryContainer
					.getBackground().mutate();
			swipeGalleryContainerBackground.setColor(categoryColor);
			imageContainer.setBackgroundColor(categoryColor);

			setMarkerView(R.string.gallery, R.drawable.ic_gallery);
		}
	}

	/**
	 * Loads the gallery item at the given index into mainImage; the index must lie within the
	 * gallery list.
	 */
	private void setSelectedImage(int selectedImagePosition) {
		ImageLoader.getInstance().displayImage(
				article.getGalleries().get(selectedImagePosition).getImage(),
				mainImage);
	}

	/**
	 * Shows the marker badge with the given string and drawable resource ids, tinted with
	 * categoryColor. When an article has both a gallery and a video, the video call in prepareView
	 * runs later and its label and icon are the ones that stay.
	 */
	public void setMarkerView(int text, int icon) {
		markerView.setVisibility(View.VISIBLE);
		GradientDrawable typeViewBackground = (GradientDrawable) markerView
				.getBackground().mutate();
		typeViewBackground.setColor(categoryColor);
		markerText.setText(text);
		markerImage.setImageResource(icon);
	}

	/**
	 * Linear scan of the category list from the app's database manager; returns the first category
	 * whose id equals categoryId, or null when none does.
	 */
	public Category findCategory(long categoryId) {
		Category category = null;
		List<Category> categoryList = App.Instance.getDbManager()
				.getCategoryList();
		for (Category element : categoryList) {
			if (element.getId() == categoryId) {
				category = element;
				break;
			}
		}
		return category;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume before onCreateView has bound the WebView.
		if (articleMainTextWebView != null)
			articleMainTextWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a pause before onCreateView has bound the WebView.
		if (articleMainTextWebView != null)
			articleMainTextWebView.onPause();
	}

	/**
	 * Sends an event with no label and no value; nothing is sent when EasyTracker.getInstance
	 * returns null.
	 */
	public void reportToGoogleAnalytics(String category, String action) {
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		if (easyTracker != null) {
			easyTracker.send(MapBuilder.createEvent(category, // Category
					action, // Action

					null, // Label
					null) // Value
							.build());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.arrowLeft:
			// Steps back one image, clamped at 0: at position 0 it reloads image 0 and still
			// reports the event.
			if (selectedImagePosition > 0)
				--selectedImagePosition;
			setSelectedImage(selectedImagePosition);
			gallery.setSelection(selectedImagePosition, false);
			reportToGoogleAnalytics("gallery_m", "previous_onpage");
			break;
		case R.id.arrowRight:
			// Steps forward one image, clamped at the last index: with 4 items, position 3 stays
			// 3.
			if (selectedImagePosition < (article.getGalleries().size() - 1))
				++selectedImagePosition;
			setSelectedImage(selectedImagePosition);
			gallery.setSelection(selectedImagePosition, false);
			reportToGoogleAnalytics("gallery_m", "next_onpage_m");
			break;
		case R.id.mainImageContainer:
			// Adds the full-screen image fragment over the activity's container, starting at the
			// selected index, and puts it on the back stack so Back returns to this article.
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.add(R.id.container,
							FullViewImageFragment.newInstance(
									selectedImagePosition,
									article.getGalleries())).addToBackStack(null)
					.commit();
			reportToGoogleAnalytics("gallery_m", "launch_m");
			break;
		default:
			break;
		}

	}

}
