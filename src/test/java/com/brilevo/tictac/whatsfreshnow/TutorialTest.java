/*
 * Adds an accelerometer before the first start, so the app can use it, and reaches the tutorial
 * through TestApp.startSplash. Marks the shake sound as loaded, sends one shake, then checks that
 * the sound was played and that the splash finished into MainActivity. A second start with the
 * same language must then finish without the tutorial.
 */
package com.brilevo.tictac.whatsfreshnow;

import android.media.SoundPool;

import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 (the button is StartTest's way): a shake ends the tutorial with the shake sound; shown once. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void shakeEndsTheTutorialWithTheShakeSoundAndItIsShownOnce() throws Exception {
        addAccelerometer();
        SplashActivity splash = startSplash("de");
        assertTrue(content(splash) instanceof TutorialFragment);
        // The device finishes loading the sound App.createSoundHelper asked for.
        SoundPool sound = ReflectionHelpers.getField(App.Instance, "soundPoolHelper");
        // Done before the shake, so the sound counts as loaded when the shake plays it.
        shadowOf(sound).notifyResourceLoaded(R.raw.shake, true);

        shake();
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.shake));
        // The finish is checked only after a further second of looper time.
        idle(1000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // App and its preferences persist within the test, so this start returns with the splash
        // already finishing.
        assertTrue(startSplash("de").isFinishing());
    }
}
