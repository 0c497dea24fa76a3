/*
 * Shared static plumbing for the reporters: it sends a GET request to a fixed base address, writes
 * a marker file in app-private storage, and picks a device identifier. The subclasses store the
 * calling Activity in the static field before starting background work. The background tasks then
 * read the Activity from that field when they call these helpers. The identifier is the
 * advertising ID when it is available and tracking is not limited; otherwise it is the platform
 * ANDROID_ID.
 */
package com.garvalix.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GarvalixHelper {

	protected static Activity activity;
	
	/**
	 * Callers pass query strings that begin with "?", so a full address reads as the base followed
	 * by, for example, "?e=4&t=...".
	 */
	protected static final String BASE_URL = "https://action.tracker.example/";
	
	/**
	 * Reads the whole body and throws it away, which completes the exchange. Returns the open
	 * connection so the caller can check the response code and disconnect; returns null after any
	 * IOException.
	 */
	protected static HttpURLConnection sendGetRequest(String getParams) {
		HttpURLConnection uc = null;
		try {
			String urlString = BASE_URL + getParams;
			URL url = new URL(urlString);
			uc = (HttpURLConnection) url.openConnection();
			uc.setDoOutput(true);
			uc.setRequestMethod("GET");
			BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			uc = null;
		}
		return uc;
	}
	
	/**
	 * Only the file's existence matters to callers, not its "OK" content; MODE_PRIVATE replaces
	 * any earlier copy.
	 */
	protected static void saveFile(Activity activity, String filename){
		try {
			FileOutputStream fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
			try {
				fos.write("OK".getBytes());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	protected static String getId(Activity activity){
		String id = null;
		// A status of 0 is the Play services success code; any other status skips straight to the
		// ANDROID_ID fallback.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == 0){		
			id = getAdvertisingIdentifier(activity);
		}
		if(id == null){
			id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}
	
	/**
	 * Returns null when the lookup throws or when limit-ad-tracking is on, so getId falls back to
	 * ANDROID_ID.
	 */
	private static String getAdvertisingIdentifier(Activity activity){
		AdvertisingIdClient.Info adInfo = null;
        try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
        if(adInfo != null){
    		String id = adInfo.getId();
    	    boolean isLAT = adInfo.isLimitAdTrackingEnabled();
    	    if(!isLAT){
    	    	return id;
    	    }
        }
		return null;
	}
}
