/*
 * Starts the German splash and polls until the image loader's disc cache holds an existing file
 * for the articles' placeholder image URL.
 */
package com.brilevo.tictac.whatsfreshnow;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;

/** Job 23: after the downloads the splash puts the stored articles' images into the disc cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void splashCachesTheStoredArticlesImagesOnDisc() throws Exception {
        startSplash("de");
        waitFor(() -> ImageLoader.getInstance().getDiscCache().get("http://feeds.example/img/placeholder.png").exists());
    }
}
