package com.brilevo.tictac.whatsfreshnow;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;

import com.brilevo.tictac.whatsfreshnow.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import static com.brilevo.tictac.whatsfreshnow.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5 (the button is StartTest's way): a shake ends the tutorial with the shake sound; shown once. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void shakeEndsTheTutorialWithTheShakeSoundAndItIsShownOnce() throws Exception {
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SplashActivity splash = startSplash("de");
        assertTrue(content(splash) instanceof TutorialFragment);
        // The device finishes loading the sound App.createSoundHelper asked for.
        SoundPool sound = ReflectionHelpers.getField(App.Instance, "soundPoolHelper");
        shadowOf(sound).notifyResourceLoaded(R.raw.shake, true);

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 0f}).build());
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.shake));
        idle(1000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        assertTrue(startSplash("de").isFinishing());
    }
}
