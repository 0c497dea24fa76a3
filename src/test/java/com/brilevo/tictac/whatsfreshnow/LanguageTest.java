/*
 * Starts the splash with the test server and no stored language, then picks Polish with the
 * dialog's negative button. It checks that the choice is stored, the tutorial appears in Polish
 * and the Polish feed is loaded instead of the German one.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.brilevo.tictac.whatsfreshnow.database.ArticlesDAO;
import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

/** Job 2: no stored language and app_lang "en" (Robolectric's default locale): the dialog decides. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void polishChoiceIsStoredAppliedAndFetchesThePolishFeed() throws Exception {
        startServer();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The app stays uninitialized while the dialog is open, so nothing is loaded before a
        // language is chosen.
        assertFalse(App.Instance.isInitialized());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The tutorial appears only after the background download, so the test polls for it.
        waitFor(() -> content(splash) instanceof TutorialFragment);

        assertEquals("pl", prefs().getString("tictac.language", null));
        assertEquals("Zaczynamy", ((Button) splash.findViewById(R.id.button)).getText().toString());
        ArticlesDAO dao = App.Instance.getDbManager().getArticlesDB(context());
        assertNotNull(dao.getArticle("pl-1"));
        assertNull(dao.getArticle("de-1"));
        dao.close();
    }
}
