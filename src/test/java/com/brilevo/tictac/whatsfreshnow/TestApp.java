/*
 * Starts StubServer once and routes Java's plain http traffic to it through the proxy properties.
 * Stores the test's language in the app's preferences before a splash starts, then drives
 * SplashActivity to MainActivity through the started intent, as a user would. waitFor and idle
 * both advance the paused main looper in 100 ms steps with short real sleeps, so threads doing
 * real HTTP can post their results back. The remaining helpers read colours, shape fills and
 * visible texts for assertions.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test steps: the stub server behind Java's HTTP proxy, waiting for the app's background
 * work, and the way from SplashActivity to MainActivity.
 */
public final class TestApp {

    /**
     * Null until the first startServer; it is never stopped here, so the proxy properties keep
     * pointing at its port.
     */
    private static StubServer server;

    private TestApp() {
    }

    /** Starts the stub server once per JVM and sends every http request through it. */
    public static void startServer() throws Exception {
        if (server == null) {
            // The data folder comes from the stubs.data system property, and defaults to
            // stubs/data relative to the working directory.
            server = new StubServer(new File(System.getProperty("stubs.data", "stubs/data")));
            // start binds port 0, so the system picks a free port, and that port is written into
            // the proxy properties.
            int port = server.start();
            // These properties apply to http URLs only; https connections do not go through this
            // proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Tests put the language here under tictac.language; commit writes synchronously, so the
        // value is stored before the activity is created.
        return context().getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
    }

    /** Runs the main looper (and its clock) until the condition holds, letting real threads work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 30 s limit in wall-clock time, not looper time, so a slow download fails with "timed
        // out" rather than hanging the test.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idling, so a condition that already holds returns
        // without running the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Moves the paused looper's clock ahead 100 ms and runs every task that falls due,
            // delayed posts included; the 10 ms sleep gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets queued work run for the given time of the main looper's clock. */
    public static void idle(long millis) throws Exception {
        // Rounds up to whole 100 ms steps: idle(150) runs two steps, 200 ms of looper time, and
        // idle(0) runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Gives the device an accelerometer; call it before the app is prepared. */
    public static void addAccelerometer() {
        // Without it getDefaultSensor in shake returns null and there is no sensor to send the
        // event from.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** An acceleration of about 3 g, after the shake listener's 500 ms pause. */
    public static void shake() throws Exception {
        // 600 ms is one 100 ms step past the pause, so the event is not ignored; the trailing 500
        // ms lets the reaction run.
        idle(600);
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 0f, 0f}).build());
        idle(500);
    }

    private static SensorManager sensors() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Starts SplashActivity with a stored language and waits until it ends or shows the tutorial. */
    public static SplashActivity startSplash(String lang) throws Exception {
        startServer();
        prefs().edit().putString("tictac.language", lang).commit();
        // setupActivity creates, starts, resumes and shows the splash, so its work has begun
        // before waitFor.
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Either outcome ends the wait: a splash that already finished, or one showing
        // TutorialFragment.
        waitFor(() -> splash.isFinishing() || content(splash) instanceof TutorialFragment);
        return splash;
    }

    public static Fragment content(SplashActivity splash) {
        // The tutorial is looked up in the framework FragmentManager, not the support one, under
        // android.R.id.content.
        return splash.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The app's own way to MainActivity: splash, the tutorial's button, then the started activity. */
    public static MainActivity startToMain(String lang) throws Exception {
        SplashActivity splash = startSplash(lang);
        // A splash still open is showing the tutorial (see startSplash), so its button is pressed;
        // one already finishing has started MainActivity itself.
        if (!splash.isFinishing())
            splash.findViewById(R.id.button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so whatever extras it carries reach
        // the main screen as in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /** Taps the article in the given row of the main list, once the six stored articles are shown. */
    public static void openArticle(MainActivity main, int position) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Clicking before the six rows exist would hit a list still being filled.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Only position and id follow the argument; the view passed is always the first child, so
        // code that reads the clicked view sees row 0.
        list.performItemClick(list.getChildAt(0), position, position);
        idle(500);
    }

    public static int color(int id) {
        return context().getResources().getColor(id);
    }

    /** The fill colour of the shape background of the view with this id. */
    public static int fill(View view, int id) {
        // Throws ClassCastException if the background is not a GradientDrawable; getColor gives
        // null for a gradient fill, which then fails with NullPointerException.
        return ((GradientDrawable) view.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is GONE or INVISIBLE adds nothing, and neither do its children, even visible
        // ones.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are skipped and the walk is depth-first in child order: a group holding
            // "Video" and an empty TextView gives "Video\n".
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                sb.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
