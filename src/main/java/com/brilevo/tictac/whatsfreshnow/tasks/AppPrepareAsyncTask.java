/*
 * Runs App.prepare on a background thread, then reads the isHoliday boolean resource into App, and
 * calls the listener on the UI thread once both are done.
 */
package com.brilevo.tictac.whatsfreshnow.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;

/**
 * Prepares App off the UI thread and sets the holiday flag from resources.
 */
public class AppPrepareAsyncTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private AppPrepareListener appPrepareListener;

    public AppPrepareAsyncTask(Context context, AppPrepareListener appPrepareListener) {
        this.context = context;
        this.appPrepareListener = appPrepareListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        App.Instance.prepare(context);
        App.Instance.setIsHoliday(context.getResources().getBoolean(R.bool.isHoliday));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground has returned, so the listener may touch views
        // and can rely on App being prepared.
        appPrepareListener.onAppPrepared();
    }

    public interface AppPrepareListener {
        public void onAppPrepared();
    }
}
