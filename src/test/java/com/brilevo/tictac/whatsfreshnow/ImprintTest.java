/*
 * Checks that the imprint opened from settings loads the bundled asset page for the current app
 * language, once for German and once for Polish.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.webkit.WebView;

import com.brilevo.tictac.whatsfreshnow.fragments.ImpressumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

    /**
     * Starts a fresh main screen in the given language on each call and walks through settings to
     * the imprint row. After asserting the imprint fragment is shown, it returns the URL its
     * WebView loaded last.
     */
    private static String imprintUrl(String lang) throws Exception {
        MainActivity main = startToMain(lang);
        SettingsTest.openSettings(main);
        main.findViewById(R.id.impressumRL).performClick();
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ImpressumFragment);
        return shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void imprintShowsTheBundledPageOfTheCurrentLanguage() throws Exception {
        assertEquals("file:///android_asset/impressum-de.htm", imprintUrl("de"));
        assertEquals("file:///android_asset/impressum-pl.htm", imprintUrl("pl"));
    }
}
