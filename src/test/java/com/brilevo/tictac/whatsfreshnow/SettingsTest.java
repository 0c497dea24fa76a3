/*
 * Drives the settings screen opened from the drawer. Changing the view type restarts the main
 * screen with the chosen view, but a choice that ends where it began does not. The notification
 * switch stops or starts the alarm service only when its state really changes.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.brilevo.tictac.whatsfreshnow.fragments.ArticlesPagerFragment;
import com.brilevo.tictac.whatsfreshnow.fragments.SettingsFragment;
import com.brilevo.tictac.whatsfreshnow.services.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the drawer's last item, Settings. */
    static void openSettings(MainActivity main) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.drawerListView);
        // The last position is Settings; no view is passed, so only the position matters.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        idle(500);
    }

    @Test
    public void changedViewTypeRestartsMainWithTheFullViewButSwitchingBackDoesNot() throws Exception {
        MainActivity main = startToMain("de");
        openSettings(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // Choosing full view and leaving settings finishes this main screen and requests a new
        // one, which the test builds from the recorded intent.
        main.findViewById(R.id.fullViewOptionTextV).performClick();
        main.onBackPressed();

        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle(1000);
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesPagerFragment);

        openSettings(next);
        // List and then full view end on the stored type 2, so on back the screen is neither
        // finished nor restarted.
        next.findViewById(R.id.listOptionIV).performClick();
        next.findViewById(R.id.fullViewOptionIV).performClick();
        next.onBackPressed();
        idle(500);
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesPagerFragment);
        assertEquals(2, prefs().getInt("tictac.viewtype", 0));
    }

    @Test
    public void notificationSwitchStartsAndStopsAlarmServiceOnlyOnARealChange() throws Exception {
        MainActivity main = startToMain("de");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        openSettings(main);
        Switch notif = (Switch) main.findViewById(R.id.notifSwitch);
        assertTrue(notif.isChecked());
        // Clears the services started while the screen came up, so only the switch's own start is
        // seen below.
        app.clearStartedServices();

        notif.performClick();
        assertEquals(AlarmService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("tictac.notifications_enabled", true));
        notif.performClick();
        assertEquals(AlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        main.onBackPressed();
        // Reopening settings sets the switch from the stored value; that must not count as a
        // change, so no service is started or stopped.
        openSettings(main);
        assertTrue(((Switch) main.findViewById(R.id.notifSwitch)).isChecked());
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());
    }
}
