/*
 * Turns accelerometer readings into shake callbacks. Each event's acceleration is converted to a
 * magnitude in units of g. A reading above the threshold fires onShake unless a shake already
 * fired less than 500 ms before. The callback is optional and can be replaced at any time through
 * setOnShakeListener.
 */
package com.brilevo.tictac.whatsfreshnow.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Accelerometer listener: a shake is an acceleration above 2.5 g; further shakes within 500 ms
 * are ignored.
 */
public class ShakeEventListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private static final long SHAKE_SLOP_TIME_MS = 500;

    private OnShakeListener onShakeListener;
    /**
     * Elapsed-realtime ms of the last reported shake. Zero means none yet, which lets the first
     * shake through.
     */
    private long lastShakeTime = 0;

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: values (0, 9.81, 29.4) m/s² give about (0, 1, 3) g and a magnitude near 3.16 g,
        // above 2.5. A device at rest reads about 1 g, well below.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = SystemClock.elapsedRealtime();
            // Debounce example: shakes at 1000 ms and 1300 ms fire once. A third at 1600 ms fires,
            // because ignored shakes do not move lastShakeTime and 600 ms have passed since 1000.
            if (lastShakeTime != 0 && now - lastShakeTime < SHAKE_SLOP_TIME_MS) {
                return;
            }
            lastShakeTime = now;

            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        public void onShake();
    }
}
