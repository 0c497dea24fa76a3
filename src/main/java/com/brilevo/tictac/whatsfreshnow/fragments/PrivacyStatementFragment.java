/*
 * Shows the privacy statement in one of two ways, chosen by the current language. For Polish, a
 * bundled HTML page is loaded into a WebView. For any other language, a background task fetches
 * the statement over HTTP, or reads a local cache file when offline, parses it into chapters and
 * builds a column of title and content TextViews. The task stores its result in the shared
 * privacyStatement field and uses rootView and progressBar, so it must start only after rootView
 * is inflated.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.MainActivity;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.models.Chapter;
import com.brilevo.tictac.whatsfreshnow.models.PrivacyStatement;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.brilevo.tictac.whatsfreshnow.utils.HttpUtils;
import com.brilevo.tictac.whatsfreshnow.utils.parsers.PrivacyStatementParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PrivacyStatementFragment extends FadeInFragment {
	private PrivacyStatement privacyStatement;
	private View rootView;
	private ProgressBar progressBar;

	public static PrivacyStatementFragment newInstance() {
		PrivacyStatementFragment fragment = new PrivacyStatementFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if("pl".equals(App.Instance.getCurrentLang())){
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.setActionBarTitle(getString(R.string.privacy_statement));
			
			rootView = inflater.inflate(R.layout.fragment_show_webview, container, false);
			WebView webView = (WebView) rootView.findViewById(R.id.webView);
			webView.loadUrl("file:///android_asset/privacystatement-pl.htm");
		}else{
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.setActionBarTitle(getString(R.string.privacy_statement));
			
			rootView = inflater.inflate(R.layout.fragment_privacy_statement, container, false);
			// The task starts after rootView is assigned because onPreExecute looks up the
			// progress bar inside it.
			PrivacyStatementDownloader privacyStatementDownloader = new PrivacyStatementDownloader(getActivity());
			privacyStatementDownloader.execute();
		}
		
		return rootView;
	}
	
	/**
	 * The number prefix and the text are joined with no separator, so the caller supplies the
	 * trailing dot and space. The padding value is applied both as left padding and as a left
	 * margin.
	 */
	private TextView createTitleChapter(int padding, String numberChapter, String text) {
		TextView titleChapter = new TextView(rootView.getContext());
		titleChapter.setPadding(padding, 0, 0, 0);
		titleChapter.setTextSize(16.0f);
		titleChapter.setTypeface(null, Typeface.BOLD);
		titleChapter.setText(numberChapter + text);
		
		LinearLayout.LayoutParams paramsTitleChapter = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTitleChapter.setMargins(padding, 0, 0, 0);
		titleChapter.setLayoutParams(paramsTitleChapter);
		
		return titleChapter;
	}

	private TextView createContentChapter(int padding, ArrayList<String> paragraphs) {
		TextView contentChapter = new TextView(rootView.getContext());
		contentChapter.setPadding(padding, 0, 0, 0);
		contentChapter.setTextSize(15.0f);
		StringBuilder contentChapterStringBuilder = new StringBuilder();
		// The prefix is empty for the first paragraph and a blank line before each later one, so
		// paragraphs are separated without a leading gap. An empty list gives empty text.
		String prefix="";
		for (int j = 0; j < paragraphs.size(); j++) {
			contentChapterStringBuilder.append(prefix);
			prefix="\n\n";
			contentChapterStringBuilder.append(paragraphs.get(j));
		}
		String contentChapterStringValue = contentChapterStringBuilder.toString();
		
		// Only text holding a link marker goes through HTML. It is escaped first so literal
		// characters stay visible, and newlines become line breaks that Html.fromHtml keeps. The
		// site placeholder marker is swapped for a fixed link marker before the markers are turned
		// into anchors.
		if(contentChapterStringValue.contains("[[")){
			contentChapterStringValue = TextUtils.htmlEncode(contentChapterStringValue);
			contentChapterStringValue = contentChapterStringValue.replace("\n", "<br />");
			contentChapterStringValue = contentChapterStringValue.replace("[[SITE_URL][SITE_URL_BRIEF]]", "[[http://freshsite.example/][freshsite.example]]");
			
			// Each formatLink call replaces the first remaining marker, so the loop ends once
			// every marker is converted.
			while (contentChapterStringValue.contains("[[")) {
				contentChapterStringValue = formatLink(contentChapterStringValue);
			}
			contentChapter.setLinksClickable(true); 
			contentChapter.setText(Html.fromHtml(contentChapterStringValue));
			contentChapter.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			contentChapter.setText(contentChapterStringValue);
		}
		
		LinearLayout.LayoutParams paramsContentChapter = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsContentChapter.setMargins(padding, 0, 0, 20);
		contentChapter.setLayoutParams(paramsContentChapter);
		
		return contentChapter;
	}
	
	// Turns the first [[url][name]] marker into an HTML anchor
	private String formatLink(String link){
		int beginLink = link.indexOf("[[");
		int endLink = link.indexOf("]]");
		
		String firstPartString = link.substring(0, beginLink);
		// The URL runs from just after the opening brackets to the first closing bracket. The name
		// runs from the last opening bracket before the closing pair up to that pair. For example,
		// "see [[u][n]] now" becomes "see <a href="u">n</a> now".
		String url = link.substring(beginLink + 2, link.indexOf("]"));
		String displayNameUrl = link.substring(link.lastIndexOf("[", endLink) + 1 , endLink);
		String secondPartString = link.substring(endLink + 2);
		
		return firstPartString + "<a href=\"" + url + "\">" + displayNameUrl + "</a>" + secondPartString;
	}

	private class PrivacyStatementDownloader extends AsyncTask<Void, Void, Void> {

		Activity activity;

		public PrivacyStatementDownloader(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String response = null;
				// The cache file lives in the app's private files directory. It is written only
				// when it does not yet exist, so later online fetches leave the first stored copy
				// in place.
				File file = new File(activity.getFilesDir(), "privacystatement.txt");

				if (GeneralUtils.isOnline(activity)) {
					response = HttpUtils.makeHttpRequest(
							"http://legal-info.example/de/get_dps_instance?googleanalytics=1&registration=0&competition=0&games=0&newsletter=0&orders=0&showadvertisment=0&usercontributedcontent=0&getadvertisement=0&contact=0",
							HttpUtils.Method.GET, null);

					if (!file.exists()) {
						GeneralUtils.writeToFile(activity, response, "privacystatement.txt");
					}

				} else {
					if (file.exists()) {
						response = GeneralUtils.readFromFile(activity, "privacystatement.txt");
					}
				}

				// When the device is offline and there is no cache, response stays null and
				// privacyStatement is not set, so onPostExecute only hides the progress bar.
				if (response != null) {
					
					InputStream in = new ByteArrayInputStream(response.getBytes("UTF-8"));
					
					PrivacyStatementParser privacyStatementParser = new PrivacyStatementParser();
					privacyStatement = privacyStatementParser.parse(activity, in);
				}
			} catch (IOException e) {
				// An IOException is printed and swallowed, leaving privacyStatement with whatever
				// it held before.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (privacyStatement == null)
				return;
			LinearLayout privacyStatementContainer = (LinearLayout) rootView.findViewById(R.id.privacyStatementContainer);
			TextView title = (TextView) rootView.findViewById(R.id.title);
			title.setText(privacyStatement.getTitle());

			// Chapters are numbered by position, not by their parsed numbers. A number containing
			// a dot makes a sub-chapter of the current top level; anything else starts a new top
			// level and resets the sub count. For parsed numbers 1, 1.1, 1.2 and 2 the labels are
			// 1, 1.1, 1.2 and 2, and a leading sub-chapter would get 0.1.
			int topLevelNumber = 0;
			int subChapterNumber = 0;
			for (int i = 0; i < privacyStatement.getChapters().size(); i++) {
				
				Chapter chapter = privacyStatement.getChapters().get(i);
				
				String numberChapter = "";
				if(chapter.getNumber().contains(".")){
					subChapterNumber++;
					numberChapter = String.valueOf(topLevelNumber) + "." + String.valueOf(subChapterNumber) ;
				}else{
					topLevelNumber++;
					subChapterNumber = 0;
					numberChapter = String.valueOf(topLevelNumber) ;
				}
				
				TextView titleChapter = createTitleChapter(20, numberChapter + ". " , chapter.getTitle());
				TextView contentChapter = createContentChapter(25, chapter.getParagraphs());
				
				privacyStatementContainer.addView(titleChapter);
				privacyStatementContainer.addView(contentChapter);				
			}
		}
	}
}
