// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a black box that
// reports success with a PlainYouTubePlayer once the fragment starts.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private PlainYouTubePlayer player;

    /** May be called before the fragment is attached; the listener hears back in onStart. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and success always follows; the real fragment hands the key
        // to the YouTube service, which can report failure.
        this.onInitializedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.BLACK);
        view.setMinimumHeight((int) (180 * getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player == null && onInitializedListener != null) {
            player = new PlainYouTubePlayer();
            onInitializedListener.onInitializationSuccess(this, player, false);
        }
    }

    /** The player given to the listener, or null before onStart (for tests). */
    public PlainYouTubePlayer getPlainPlayer() {
        return player;
    }
}
