/*
 * Points the HTTP proxy at a port with nothing listening, so the feed download fails. With one
 * stored article, splash still moves on to the tutorial and shows no error dialog. With none
 * stored, a dialog titled problem_getting_data appears. Restoring the stub's proxy port and
 * pressing the positive button retries, reaches the tutorial, and stores the feed's six articles.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Date;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the feed server cannot be reached (the proxy points at a closed port). */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorTest {

    @Test
    public void failedDownloadGoesOnWithStoredArticlesElseOffersTryAgain() throws Exception {
        startServer();
        String stubPort = System.getProperty("http.proxyPort");
        // Port 0 makes the OS pick a free port. Closing the socket straight away leaves the port
        // unbound, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        socket.close();

        ArticlesDAO dao = new ArticlesDAO(context()).open();
        dao.createArticle("t", "d", "x", null, "stored-1", new Date(), 1L, null, null, null, null);
        // The stored article lets splash continue despite the failed download.
        SplashActivity withStored = startSplash("de");
        assertTrue(content(withStored) instanceof TutorialFragment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        dao.deleteAllArticles();
        SplashActivity empty = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.problem_getting_data), shadowOf(error).getTitle().toString());

        // The stub's proxy port is restored before the retry, so the second download succeeds.
        System.setProperty("http.proxyPort", stubPort);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(empty) instanceof TutorialFragment);
        // Six is the German stub feed's article count; the manually stored article was deleted
        // earlier.
        assertEquals(6, dao.getAllArticlesCount());
        dao.close();
    }
}
