/*
 * Counts the install reports the app sends at start by routing every connection through a
 * recording proxy selector. While the tracker is unreachable no marker file is written, so each
 * new main screen reports again until the marker exists.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.os.AsyncTask;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {

    /** Every address the app connects to, seen through the JVM's proxy selector. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Queues a no-op on AsyncTask's serial executor and waits for it, so any report task queued
     * earlier has run. It then counts exact matches of the report URL built with this device's
     * ANDROID_ID.
     */
    private int reports() throws Exception {
        // The report runs as an AsyncTask on the serial executor: a later task there runs after it.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        String report = "https://action.tracker.example/?e=4&t=3231&c="
                + Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return Collections.frequency(requests, report);
    }

    @Test
    public void unreachableTrackerLeavesNoMarkerSoEachStartReportsUntilTheMarkerExists() throws Exception {
        final ProxySelector system = ProxySelector.getDefault();
        // Every URI the app connects to passes through select() first and is recorded here; the
        // real selector still decides the route.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requests.add(uri.toString());
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        try {
            MainActivity main = startToMain("de");
            assertEquals(1, reports());
            assertFalse(Arrays.asList(main.fileList()).contains("garvalixInstallationReported-6"));

            // A second main screen, still without the marker, sends a second report.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(2, reports());

            // The marker a 200 answer would leave: no further report.
            assertTrue(new File(main.getFilesDir(), "garvalixInstallationReported-6").createNewFile());
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(2, reports());
        } finally {
            // Restores the JVM-wide selector so later tests do not record into this instance's
            // list.
            ProxySelector.setDefault(system);
        }
    }
}
