/*
 * Runs the app's startup sequence behind a splash layout and tells the host activity when it is
 * done. On activity creation it makes sure a language is set, asking the user in a non-cancelable
 * dialog if none is, then applies the language and starts the preparation task. When preparation
 * finishes, one of four paths runs: a holiday ends the splash after one second, stale articles
 * trigger an RSS download followed by the engagement task, stale engagement data triggers the
 * engagement task alone, and otherwise image checks start and the splash ends after one second.
 * Each task callback returns early once the fragment has no activity, so results that arrive after
 * detach are dropped.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.tasks.AppPrepareAsyncTask;
import com.brilevo.tictac.whatsfreshnow.tasks.GetRssDataAsyncTask;
import com.brilevo.tictac.whatsfreshnow.tasks.GetWebserviceDataAsyncTask;

/**
 * Splash Fragment class
 */
public class SplashFragment extends Fragment implements GetRssDataAsyncTask.GetRssDataTaskListener,
        AppPrepareAsyncTask.AppPrepareListener, GetWebserviceDataAsyncTask.GetEngagementRateTaskListener {

	/**
	 * Posts the one-second delayed splash end; it binds to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in onAttach and cleared in onDetach, so delayed runnables test it for null and do
	 * nothing after detach.
	 */
	private SplashFragmentListener splashFragmentListener;

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Both branches end in langChecked, either here or from a dialog button.
        if( App.Instance.isLanguageSet( getActivity() ) ) {
            langChecked();
        } else {
            showChooseLangDialog();
        }
    }

    private void langChecked() {
        App.Instance.setCorrectLanguage( getActivity().getBaseContext() );
        // The task gets the application context instead of the activity, and its result comes back
        // through onAppPrepared.
        new AppPrepareAsyncTask( getActivity().getApplicationContext(), this ).execute();
    }

    @Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_splash, container, false );
		return view;
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		try {
			// The host activity must implement the listener, or attaching fails with a
			// ClassCastException that names the activity.
			splashFragmentListener = (SplashFragmentListener) activity;
		} catch( ClassCastException e ) {
			throw new ClassCastException( activity.toString() + " must implement SplashFragmentListener" );
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		splashFragmentListener = null;
	}

    @Override
    public void onAppPrepared() {
        // A task that ends after onDetach finds no activity; the splash it served is gone.
        if( getActivity() == null ) {
            return;
        }
        // The checks run in order, so a holiday wins even when articles or engagement data are
        // stale, and it skips all downloads and image checks.
        if( App.Instance.isHoliday() ) {
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( splashFragmentListener != null ) {
                        splashFragmentListener.onSplashEnded();
                    }
                }
            }, 1000 );
        } else if( App.Instance.isNeedUpdateArticles() ) {
            // The RSS result goes to onDataReceived, which then runs the engagement task, so stale
            // articles refresh both kinds of data.
            new GetRssDataAsyncTask( App.Instance.getCurrentLang(), getActivity().getApplicationContext(), this ).execute();
        } else if( App.Instance.isNeedUpdateEngagement() ) {
            new GetWebserviceDataAsyncTask( getActivity().getApplicationContext(), this ).execute();
        } else {
            // Image checking is started before the delayed end, so the host is told only after it
            // has begun.
            App.Instance.getImageCacheManager().startCheckingImages( getActivity() );
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    if( splashFragmentListener != null ) {
                        splashFragmentListener.onSplashEnded();
                    }
                }
            }, 1000 );
        }
    }

    @Override
    public void onDataReceived( GetRssDataAsyncTask.Result result ) {
        if( getActivity() == null ) {
            return;
        }
        // A failed download is only an error when there are no previously stored articles
        if( result.success || result.oldArticlesCount > 0 ) {
            new GetWebserviceDataAsyncTask( getActivity().getApplicationContext(), this ).execute();
        } else {
            showErrorDialog();
        }
    }

    @Override
    public void onEngagementTaskEnd() {
        if( getActivity() == null ) {
            return;
        }
        // Every path except the holiday path starts image checking, either here or in
        // onAppPrepared.
        App.Instance.getImageCacheManager().startCheckingImages( getActivity() );
        if( splashFragmentListener != null ) {
            splashFragmentListener.onSplashEnded();
        }
    }

    private void showChooseLangDialog() {
        new AlertDialog.Builder( getActivity() )
                .setTitle( getString( R.string.choose_language ) )
                .setPositiveButton( getString( R.string.lang_german ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Storing the chosen language and then calling langChecked follows the
                        // same path as an already set language.
                        App.Instance.setLanguage( "de", getActivity() );
                        langChecked();
                    }
                } )
                .setNegativeButton( getString( R.string.lang_polish ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        App.Instance.setLanguage( "pl", getActivity() );
                        langChecked();
                    }
                } )
                .setCancelable( false )
                .show();
    }

    private void showErrorDialog() {
        new AlertDialog.Builder( getActivity() )
                .setTitle( R.string.problem_getting_data )
                .setMessage( R.string.problem_getting_data_desc )
                .setPositiveButton( R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Retrying runs the RSS task again with this fragment as listener, so it
                        // comes back through onDataReceived.
                        new GetRssDataAsyncTask( App.Instance.getCurrentLang(), getActivity().getApplicationContext(), SplashFragment.this ).execute();
                    }
                } )
                .setNegativeButton( R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Quitting finishes the activity, because the splash cannot continue
                        // without data.
                        getActivity().finish();
                    }
                } )
                .setCancelable( false )
                .show();
    }

	/**
	 * Implemented by the host activity, which receives onSplashEnded when a startup path
	 * completes.
	 */
	public interface SplashFragmentListener {
		public void onSplashEnded();
	}
}
