/*
 * Each accelerometer sample is divided by earth gravity; above 2.5 g, and more than 1000 ms after
 * the last shake, it calls hearShake.
 */
package com.bugtags.library.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Stand-in for the Bugtags SDK's shake detector: an acceleration well above gravity counts as a
 * shake, at most one a second.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_GRAVITY = 2.5f;
    private final ShakeListener listener;
    private SensorManager sensorManager;
    private long lastShake;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    public void start(SensorManager manager) {
        sensorManager = manager;
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_GRAVITY
                && event.timestamp / 1000000 - lastShake > 1000) {
            lastShake = event.timestamp / 1000000;
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
