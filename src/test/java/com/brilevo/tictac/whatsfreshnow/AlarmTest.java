/*
 * Robolectric test of the first start. After reaching MainActivity in German, the first-start flag
 * must be set and AlarmService must have been started. The test runs that service's start command
 * by hand. It then checks the scheduled alarm: elapsed-realtime wakeup, repeating every 30
 * minutes, and broadcasting AlarmWakefulReceiver.ACTION_START_ALARM. Finally it switches
 * notifications off in settings and expects no alarm left.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.brilevo.tictac.whatsfreshnow.receivers.AlarmWakefulReceiver;
import com.brilevo.tictac.whatsfreshnow.services.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first start of a fresh App (own class: App.prepare runs once per JVM). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void firstStartSchedulesTheUpdateAlarmAndSwitchingNotificationsOffCancelsIt() throws Exception {
        MainActivity main = startToMain("de");
        assertTrue(prefs().getBoolean("tictac.first_started", false));
        // Robolectric records started services instead of running them, so the intent is taken and
        // the service is built and started here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 30 × 60 × 1000 = 1,800,000 ms, the same period GeneralUtils uses for its update check.
        assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(AlarmWakefulReceiver.ACTION_START_ALARM, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());

        SettingsTest.openSettings(main);
        // A single click from the switch's initial state turns notifications off and must cancel
        // the alarm.
        main.findViewById(R.id.notifSwitch).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
