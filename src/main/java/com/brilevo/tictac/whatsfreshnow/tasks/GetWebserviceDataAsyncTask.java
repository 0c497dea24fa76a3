/*
 * downloadEngagement is a static, blocking call shared by this task and the wakeful service. The
 * task runs it in the background and then signals its listener on the UI thread. The response must
 * be a JSON array of objects, each with the string fields Guid and Link. Those pairs become
 * WebServiceData and go to the database manager in one call.
 */
package com.brilevo.tictac.whatsfreshnow.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.WebServiceData;
import com.brilevo.tictac.whatsfreshnow.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the guid -> link pairs of the engagement web service and updates stored articles.
 * The listener is called whether or not this worked.
 */
public class GetWebserviceDataAsyncTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private GetEngagementRateTaskListener getEngagementRateTaskListener;

    public GetWebserviceDataAsyncTask(Context context, GetEngagementRateTaskListener getEngagementRateTaskListener) {
        this.context = context;
        this.getEngagementRateTaskListener = getEngagementRateTaskListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        downloadEngagement(context);
        return null;
    }

    /**
     * Downloads the pairs and stores their links in the matching articles. App must be prepared.
     */
    public static void downloadEngagement(Context context) {
        try {
            String json = HttpUtils.makeHttpRequest(context.getString(R.string.engagement_url), HttpUtils.Method.GET, null);

            JSONArray jsonArray = new JSONArray(json);
            // Sized to the array, so the list does not grow while it fills.
            List<WebServiceData> webServiceDataList = new ArrayList<WebServiceData>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is missing, which abandons the whole
                // batch: nothing is stored and the timestamp stays as it was.
                webServiceDataList.add(new WebServiceData(item.getString("Guid"), item.getString("Link")));
            }

            App.Instance.getDbManager().synchronizeWebserviceData(context, webServiceDataList);
            // Set only after the database update has returned, so it marks the last complete sync.
            App.Instance.setLastUpdateEngagement(System.currentTimeMillis(), context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        getEngagementRateTaskListener.onEngagementTaskEnd();
    }

    public interface GetEngagementRateTaskListener {
        public void onEngagementTaskEnd();
    }
}
