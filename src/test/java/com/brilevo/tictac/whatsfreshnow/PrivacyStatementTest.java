/*
 * Checks the privacy statement reached from settings. In German it is downloaded, split into
 * numbered chapter paragraphs with link spans, and cached to a file that is shown again offline;
 * the file is written even when the page is left before the download ends. In Polish a bundled
 * WebView page is shown instead.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementTest {

    /**
     * Opens settings, taps the privacy row and returns the view of whatever fragment then fills
     * the container.
     */
    private static View open(MainActivity main) throws Exception {
        SettingsTest.openSettings(main);
        main.findViewById(R.id.privacyStatementRL).performClick();
        idle(500);
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Chapters are added only after the background download, so the container is polled until it
     * has a child.
     */
    private static LinearLayout chapters(View page) throws Exception {
        LinearLayout container = (LinearLayout) page.findViewById(R.id.privacyStatementContainer);
        waitFor(() -> container.getChildCount() > 0);
        return container;
    }

    @Test
    public void germanStatementIsDownloadedShownAsNumberedChaptersCachedAndShownOffline() throws Exception {
        MainActivity main = startToMain("de");
        LinearLayout container = chapters(open(main));

        String text = texts(container);
        assertTrue(text, text.startsWith("1. Allgemeines\nDiese App ist ein erfundenes Beispiel."));
        // Subchapters get two-level numbers such as 1.1 under their chapter's number.
        assertTrue(text, text.contains("gespeichert und nach 14 Tagen gelöscht. \n1.1. Nutzungsstatistik\nWir zählen"));
        assertTrue(text, text.contains("\n2. Kontakt\nFragen zum Datenschutz richten Sie bitte über unser Formular an uns: Kontakt. Mehr auf freshsite.example"));
        // Child 5 is the contact paragraph; its two links keep their visible words while pointing
        // at the URLs given in the source.
        Spanned contact = (Spanned) ((TextView) container.getChildAt(5)).getText();
        URLSpan[] links = contact.getSpans(0, contact.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("http://legal-info.example/kontakt", links[0].getURL());
        assertEquals("Kontakt", contact.subSequence(contact.getSpanStart(links[0]), contact.getSpanEnd(links[0])).toString());
        assertEquals("http://freshsite.example/", links[1].getURL());
        assertEquals("freshsite.example", contact.subSequence(contact.getSpanStart(links[1]), contact.getSpanEnd(links[1])).toString());

        File cache = new File(context().getFilesDir(), "privacystatement.txt");
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("<chapter id=\"contact\""));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, reopening must come from privacystatement.txt, and the text has
        // to match the downloaded one exactly.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Two back presses leave the statement and then settings, before open() goes through
        // settings again.
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(text, texts(chapters(open(main))));
    }

    @Test
    public void statementLeftDuringTheDownloadIsStillCached() throws Exception {
        MainActivity main = startToMain("de");
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks now wait in this executor until runAll, so the page is closed while the
        // download is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background);
        open(main);
        main.onBackPressed();
        idle(500);
        background.runAll();
        idle(500);
        assertTrue(new File(context().getFilesDir(), "privacystatement.txt").exists());
    }

    @Test
    public void polishStatementIsTheBundledPage() throws Exception {
        MainActivity main = startToMain("pl");
        open(main);
        WebView page = (WebView) main.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacystatement-pl.htm", shadowOf(page).getLastLoadedUrl());
    }
}
