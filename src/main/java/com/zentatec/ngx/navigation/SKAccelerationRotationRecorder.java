/*
 * Listens for magnetic field and accelerometer events and keeps the latest copy of each in a
 * single shared instance. Once both readings exist, each further event from either sensor rebuilds
 * a rotation matrix and turns it into azimuth, pitch and roll in degrees. Those angles go to the
 * native library together with the raw acceleration.
 */
package com.zentatec.ngx.navigation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class SKAccelerationRotationRecorder implements SensorEventListener {

    /**
     * Volatile so that the double-checked test in getInstance sees a fully published instance when
     * it reads from another thread.
     */
    static volatile SKAccelerationRotationRecorder instance;

    SensorManager sensorManager;

    Sensor magneticSensor;

    Sensor accelerometerSensor;

    static {
        // Runs once when the class loads, before any native report can be called.
        System.loadLibrary("ngnative");
    }

    private native boolean reportdevicemotion(double pitch, double roll, double azimuth, double accelerationX, double accelerationY, double accelerationZ);

    /**
     * last accelerometer values
     */
    private float[] accelerometerValues;

    /**
     * last geomagnetic values
     */
    private float[] geomagneticValues;

    /**
     * rotation matrix computed from accelerometer and geomagnetic values
     */
    private float[] rotationMatrix = new float[16];

    /**
     * orientation angles from accel and magnet
     */
    private float[] orientationAngles = new float[3];

    public static SKAccelerationRotationRecorder getInstance() {

        if (instance == null) {
            synchronized (SKAccelerationRotationRecorder.class) {
                if (instance == null) {
                    instance = new SKAccelerationRotationRecorder();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Cloned because the platform may reuse the event's values array for later events,
            // which would change the cached reading.
            geomagneticValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values.clone();
        }

        // Nothing is reported until at least one reading from each sensor has arrived.
        if (accelerometerValues != null && geomagneticValues != null) {
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, geomagneticValues);
            // getOrientation fills radians in this order: [0] azimuth, [1] pitch, [2] roll.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // For example, 1.5708 radians becomes 90 degrees.
            float currentAzimuth = (float) Math.toDegrees(orientationAngles[0]);
            float pitch = (float) Math.toDegrees(orientationAngles[1]);
            float roll = (float) Math.toDegrees(orientationAngles[2]);
            // Arguments go in the order pitch, roll, azimuth, then x, y, z acceleration; the
            // boolean result is not read here.
            reportdevicemotion(pitch, roll, currentAzimuth, accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
        }
    }
}
