/*
 * Wires one ShakeEventListener to the default accelerometer. enableShake wraps the caller's
 * listener so every shake first plays the app's shake sound and then calls it, and registers for
 * sensor events at UI rate. disableShake unregisters it again. A later enableShake replaces the
 * wrapped callback on the same listener object.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brilevo.tictac.whatsfreshnow.App;

/**
 * Registers one ShakeEventListener on the accelerometer. A shake plays the shake sound and then
 * calls the listener given to enableShake.
 */
public class ShakeManager {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeEventListener shakeEventListener = new ShakeEventListener();

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void enableShake(final ShakeEventListener.OnShakeListener onShakeListener) {
        shakeEventListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                App.Instance.playShakeSound();
                onShakeListener.onShake();
            }
        });
        // SENSOR_DELAY_UI gives a moderate event rate. The listener's 500 ms debounce limits how
        // often onShake can fire regardless of rate.
        sensorManager.registerListener(shakeEventListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void disableShake() {
        // Removes the listener from every sensor it was registered on.
        sensorManager.unregisterListener(shakeEventListener);
    }
}
