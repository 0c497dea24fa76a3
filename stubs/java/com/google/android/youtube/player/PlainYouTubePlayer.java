// Stand-in player for the YouTube Android Player API: plays nothing, remembers the cued video
// and position, and reports fullscreen changes to its listener.
package com.google.android.youtube.player;

public class PlainYouTubePlayer implements YouTubePlayer {

    private String cuedVideoId;
    private int timeMillis;
    private boolean fullscreen;
    private OnFullscreenListener onFullscreenListener;

    @Override
    public void cueVideo(String videoId) {
        cueVideo(videoId, 0);
    }

    @Override
    public void cueVideo(String videoId, int timeMillis) {
        this.cuedVideoId = videoId;
        this.timeMillis = timeMillis;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        this.onFullscreenListener = listener;
    }

    /** Nothing plays, so there are no playback events. */
    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
    }

    /** Nothing loads or plays, so there are no state changes. */
    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
    }

    @Override
    public int getCurrentTimeMillis() {
        // Stays at the cue's start time, since nothing plays; a real player reports the moving
        // playback position.
        return timeMillis;
    }

    /** The listener hears only real changes. */
    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (onFullscreenListener != null) {
                onFullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    /** Nothing plays, so there is nothing to pause. */
    @Override
    public void pause() {
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
