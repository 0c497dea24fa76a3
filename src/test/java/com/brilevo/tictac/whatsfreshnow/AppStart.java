/*
 * Runs the whole start flow under Robolectric with native graphics and prints the visible text of
 * each screen. It covers the splash, the language dialog if one appears, and the tutorial if
 * splash does not finish by itself. It then prints MainActivity's title, drawer and article list.
 * Finally it draws the main window into a bitmap and writes target/main-screen.png. Nothing is
 * asserted; the printed output is the result.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from SplashActivity against the stub server and
 * prints what each screen shows. Not a test; surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        startServer();
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        show("Splash", splash.getWindow().getDecorView());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is optional: a null latest dialog skips this step, otherwise the positive
        // button accepts it.
        if (dialog != null) {
            show("Language dialog", dialog.getWindow().getDecorView());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Splash either finishes and moves straight on, or shows the tutorial, whose button must
        // be clicked before the next activity starts.
        waitFor(() -> splash.isFinishing() || content(splash) instanceof TutorialFragment);
        if (!splash.isFinishing()) {
            show("Tutorial", splash.getWindow().getDecorView());
            splash.findViewById(R.id.button).performClick();
        }

        // Robolectric does not launch the next activity itself; the recorded intent is used to
        // build MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        idle(2000);
        System.out.println("== Main: " + main.getActionBar().getTitle());
        show("Drawer", main.findViewById(R.id.navigation_drawer));
        show("Article list", list);

        View root = main.getWindow().getDecorView();
        // NATIVE graphics mode makes this real drawing. The root must already be laid out, because
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // Quality 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Main screen saved to " + png.getAbsolutePath());
    }

    /**
     * Prints a header line for the screen, then the text that texts returns for the view.
     */
    private static void show(String screen, View view) {
        System.out.println("== " + screen + "\n" + texts(view));
    }
}
