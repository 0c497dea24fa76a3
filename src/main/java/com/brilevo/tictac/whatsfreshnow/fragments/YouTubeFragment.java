/*
 * Embeds a YouTube player for the video of one article. newInstance stores the article in the
 * arguments, and onCreate reads it back and initializes the player. A fresh initialization cues
 * the video without playing it and wires listeners that pass fullscreen changes to the host
 * activity and send play, pause, stop and completion events to Google Analytics. onStop saves the
 * playback position and pauses, and a later onStart cues the video again at that position. A seek
 * flag keeps the completion event from being sent for videos that were skipped through.
 */
package com.brilevo.tictac.whatsfreshnow.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubeFragment extends YouTubePlayerSupportFragment {

    /**
     * isInit is true from init until the first onStop, which lets onStart skip the first start,
     * when init has already cued the video. isSeekVideo is set by any seek and cleared when a
     * video starts or ends.
     */
    private Boolean isInit = false, isSeekVideo = false;
    /**
     * Playback position in milliseconds, saved in onStop and used in onStart.
     */
    private int time;
    private String idVideo;
    private YouTubePlayer youTubePlayer;
    private YouTubeFragmentListener youTubeFragmentListener;

    /**
     * init() reads the article back from the arguments. It runs in onCreate, so a fragment that
     * the system recreates from its arguments initializes the player as well.
     */
    public static YouTubeFragment newInstance( Article article ) {
        YouTubeFragment youTubeFragment = new YouTubeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "article", article );
        youTubeFragment.setArguments( bundle );
        return youTubeFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        init();
    }

    private void init() {
        isInit = true;

        // The arguments must hold an article under this key, which newInstance sets.
        Article article = getArguments().getParcelable( "article" );
        idVideo = article.getVideo();
        initialize( "YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess( YouTubePlayer.Provider p, final YouTubePlayer youTubePlayer, boolean wasRestored ) {
                YouTubeFragment.this.youTubePlayer = youTubePlayer;
                // When the player is restored, this code neither cues the video nor sets
                // listeners.
                if( !wasRestored ) {
                    // Cueing loads the video without starting playback.
                    youTubePlayer.cueVideo( idVideo );

                    youTubePlayer.setOnFullscreenListener( new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen( boolean fullscreen ) {
                            // Passes the player along, so the host activity can act on it when
                            // fullscreen mode changes.
                            youTubeFragmentListener.onFullscreenYouTubePlayer( fullscreen, youTubePlayer );
                        }
                    } );

                    youTubePlayer.setPlaybackEventListener( new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onPlaying() {
                            reportToGoogleAnalytics( "video_m", "play_m" );
                        }

                        @Override
                        public void onPaused() {
                            reportToGoogleAnalytics( "video_m", "pause_m" );
                        }

                        @Override
                        public void onStopped() {
                            reportToGoogleAnalytics( "video_m", "stop_m" );
                        }

                        @Override
                        public void onBuffering( boolean b ) {

                        }

                        @Override
                        public void onSeekTo( int i ) {
                            // For example, if the user jumps to 30 seconds and watches to the end,
                            // the flag is still true in onVideoEnded, so no completion event is
                            // sent.
                            isSeekVideo = true;
                        }
                    } );

                    youTubePlayer.setPlayerStateChangeListener( new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded( String s ) {

                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {
                            isSeekVideo = false;
                        }

                        @Override
                        public void onVideoEnded() {
                            // Completion is only reported when the video was watched without seeking
                            if( !isSeekVideo ) {
                                reportToGoogleAnalytics( "video_m", "completion_m" );
                            }
                            // The flag is cleared, so a replay watched without seeking counts as
                            // completed.
                            isSeekVideo = false;
                        }

                        @Override
                        public void onError( YouTubePlayer.ErrorReason errorReason ) {

                        }
                    } );
                }
            }

            @Override
            public void onInitializationFailure( YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult ) {

            }
        } );
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        try {
            youTubeFragmentListener = (YouTubeFragmentListener) activity;
        } catch( ClassCastException e ) {
            throw new ClassCastException( activity.toString() + " must implement YouTubeFragmentListener" );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        youTubeFragmentListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After onCreate the first start skips this block because isInit is still true. After
        // onStop sets it to false, the next start cues the video again at the saved time.
        if( !isInit && youTubePlayer != null ) {
            youTubePlayer.cueVideo( idVideo, time );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isInit = false;
        if( youTubePlayer != null ) {
            // The position is read before pausing and leaving fullscreen, so the next onStart
            // resumes at the point where playback stopped.
            time = youTubePlayer.getCurrentTimeMillis();
            youTubePlayer.setFullscreen( false );
            youTubePlayer.pause();
        }
    }

    public void reportToGoogleAnalytics( String category, String action ) {
        final EasyTracker easyTracker = EasyTracker.getInstance( getActivity() );
        // A null tracker skips reporting instead of failing.
        if( easyTracker != null ) {
            // Sends an event with only a category and an action, without a label or a value.
            easyTracker.send( MapBuilder.createEvent( category, action, null, null ).build() );
        }
    }

    /**
     * Implemented by the host activity, which receives each fullscreen change along with the
     * player.
     */
    public interface YouTubeFragmentListener {
        public void onFullscreenYouTubePlayer( Boolean isFullscreen, YouTubePlayer youTubePlayer );
    }
}
