/*
 * Sends one e=5 request per reportTransaction call on a background task. No marker file is kept,
 * so every call reports again. A null or empty transaction type skips the call entirely, including
 * storing the activity.
 */
package com.garvalix.android.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

public class GarvalixTransactionReporter extends GarvalixHelper {
	
	private class ReportTransactionTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String id = getId(activity);
			// Logs the chosen identifier at debug level.
			Log.d("garvalix", "usedID: " + id);
			StringBuilder sb = new StringBuilder();
			sb.append("?e=5&t=" + params[0]);
			sb.append("&c=" + id);
            // Optional fields are appended only when non-null and non-empty. For example, a null
            // id, amount "9.99" and currency "EUR" give
            // "?e=5&t=sale&c=abc&amount=9.99&currency=EUR".
            if(params[1] != null && !params[1].equals("")){
        		sb.append("&transaction=" + params[1]);		
    		}    			
            if(params[2] != null && !params[2].equals("")){
            	sb.append("&amount=" + params[2]);	
    		}         
            if(params[3] != null && !params[3].equals("")){
            	sb.append("&currency=" + params[3]);
    		}
            Log.d("garvalix", "postParams: " + sb.toString());
			
			try {
				HttpURLConnection uc = sendGetRequest(sb.toString());
				if(uc != null){
					if(uc.getResponseCode() == 200){
						
					}
				}
				// A null connection means the request already failed, so there is nothing to
				// disconnect.
				if(uc != null){
					uc.disconnect();
				}						
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	public void reportTransaction(Activity activity, String transactionType, String transactionId, String amount, String currency){
		if(transactionType != null && !transactionType.equals("")){
			this.activity = activity;
			
			new ReportTransactionTask().execute(transactionType, transactionId, amount, currency);
		}
	}

}
