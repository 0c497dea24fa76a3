/*
 * Opens the article in row 1, whose page shows the Video marker, and reaches its player through
 * the YouTube fragment's getPlainPlayer. The test checks the cued video id, then switches
 * fullscreen on that player. It expects the black container to follow the fullscreen state and a
 * back press to leave fullscreen while keeping the back stack entry.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.youtube.player.PlainYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void videoIsCuedAndBackLeavesFullscreen() throws Exception {
        MainActivity main = startToMain("de");
        openArticle(main, 1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // For a page the pager already holds, instantiateItem hands back that existing fragment
        // rather than a new one.
        Fragment article = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("Video", texts(article.getView().findViewById(R.id.markerView)).trim());
        YouTubePlayerSupportFragment youTube = (YouTubePlayerSupportFragment) article.getChildFragmentManager().findFragmentById(R.id.youTubeContainer);
        PlainYouTubePlayer player = youTube.getPlainPlayer();
        // Cued, not played: the player only records the id given to cueVideo.
        assertEquals("Qm7xT2vLp0A", player.getCuedVideoId());

        View black = main.findViewById(R.id.blackContainer);
        assertEquals(View.GONE, black.getVisibility());
        // setFullscreen calls the fullscreen listener synchronously, so the visibility changes
        // without idling.
        player.setFullscreen(true);
        assertEquals(View.VISIBLE, black.getVisibility());
        main.onBackPressed();
        // One back press while fullscreen only leaves fullscreen; the single back stack entry is
        // still there.
        assertFalse(player.isFullscreen());
        assertEquals(View.GONE, black.getVisibility());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
