/*
 * Shows the tutorial screen and leaves it when the user either presses the button or shakes the
 * device. Shake detection is enabled in onResume and disabled in onPause, so it works only while
 * the fragment is in the foreground. Both exits disable shaking and call onTutorialEnd on the host
 * activity, which must implement TutorialFragmentListener. The shake exit also disables the button
 * and waits one second before ending.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.utils.ShakeEventListener;

/**
 * Tutorial fragment
 */
public class TutorialFragment extends Fragment {

    /**
     * Delays the shake exit by one second.
     */
    private Handler handler = new Handler();
	private TutorialFragmentListener tutorialFragmentListener;
    private Button goToAppButton;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_tutorial, container, false );
        goToAppButton = (Button) view.findViewById( R.id.button );
        goToAppButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Shaking is disabled first, so a shake right after the tap cannot report the end
                // a second time.
                App.Instance.getShakeManager().disableShake();
                if( tutorialFragmentListener != null ) tutorialFragmentListener.onTutorialEnd();
            }
        } );
		return view;
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		try {
			// Attaching fails with a ClassCastException unless the host activity implements the
			// listener.
			tutorialFragmentListener = (TutorialFragmentListener) activity;
		} catch( ClassCastException e ) {
			throw new ClassCastException( activity.toString() + " must implement TutorialFragmentListener" );
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		tutorialFragmentListener = null;
	}

    /**
     * Kept in a final field so the same listener instance is registered on every resume.
     */
    private final ShakeEventListener.OnShakeListener onShakeListener = new ShakeEventListener.OnShakeListener() {
        @Override
        public void onShake() {
            App.Instance.getShakeManager().disableShake();
            // Disabling the button during the one-second delay stops a tap from ending the
            // tutorial a second time.
            if( goToAppButton != null ) goToAppButton.setEnabled( false );
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    // The null check drops the end call if the fragment was detached during the
                    // delay.
                    if( tutorialFragmentListener != null ) tutorialFragmentListener.onTutorialEnd();
                }
            }, 1000 );
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        App.Instance.getShakeManager().enableShake( onShakeListener );
    }

    @Override
    public void onPause() {
        // Shaking is disabled before super.onPause, so no shake is handled while the fragment is
        // leaving the foreground.
        App.Instance.getShakeManager().disableShake();
        super.onPause();
    }

    public interface TutorialFragmentListener {
		public void onTutorialEnd();
	}
}
