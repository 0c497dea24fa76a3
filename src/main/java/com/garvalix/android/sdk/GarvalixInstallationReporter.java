/*
 * Reports an installation once per app data set: reportDownload stores the activity and looks for
 * a marker file, and only if it is absent sends an e=4 request on a background task. The marker is
 * written only after an HTTP 200 reply, so a failed report is sent again on a later call.
 */
package com.garvalix.android.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

public class GarvalixInstallationReporter extends GarvalixHelper {
	
	private class ReportDownloadTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String id = getId(activity);
			// For example, type "install" and id "abc" give "?e=4&t=install&c=abc"; values are
			// appended without URL encoding.
			String getParams = "?e=4&t=" + params[0] + "&c=" + id;
			try {
				HttpURLConnection uc = sendGetRequest(getParams);
				if(uc != null){
					if(uc.getResponseCode() == 200){
						saveFile(activity, FILENAME);
					}
					uc.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	private static final String FILENAME = "garvalixInstallationReported-6";
	
	public void reportDownload(Activity activity, String transactionType) {
		this.activity = activity;	
		if(installationIsNotReported()){
			new ReportDownloadTask().execute(transactionType);
		}
	}

	/**
	 * Scans the app's private file list for the marker name; an empty list means not yet reported.
	 */
	private boolean installationIsNotReported(){
		if(activity.fileList().length != 0){
			for(String filename: activity.fileList()){
				if(FILENAME.equals(filename)){
					return false;
				}
			}
		}
		return true;
	}
	
}
