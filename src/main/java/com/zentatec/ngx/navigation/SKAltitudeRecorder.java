/*
 * Tracks a relative altitude from barometer events. Each pressure reading is compared with the one
 * before it, and the height difference is added to a running total that starts at zero. That total
 * is passed to the native library after every reading.
 */
package com.zentatec.ngx.navigation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zentatec.ngx.util.Constants;

class SKAltitudeRecorder implements SensorEventListener {

    static SKAltitudeRecorder instance;

    SensorManager sensorManager;

    Sensor barometerSensor;

    /**
     * Zero means no reading has arrived yet; the seeding check in onSensorChanged relies on this.
     */
    private float previousPressure;

    private float altitude;

    static {
        System.loadLibrary("ngnative");
    }

    public static SKAltitudeRecorder getInstance() {

        if (instance == null) {
            synchronized (SKAltitudeRecorder.class) {
                if (instance == null) {
                    instance = new SKAltitudeRecorder();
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
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            float pressure = event.values[0];
            // The first reading seeds the previous value, so its own delta is zero.
            if (previousPressure < Constants.epsilon) {
                previousPressure = pressure;
            }

            // Both heights use the same standard atmosphere reference, and only their difference is added.
            float pressureDeltaAltitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure)
                    - SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, previousPressure);
            // For example, a drop from 1013.25 to 1012.05 hPa adds about 10 m to the total.
            altitude = altitude + pressureDeltaAltitude;
            reportbarometerdata(altitude);
            // Updated after reporting so that the next delta is measured from this reading.
            previousPressure = pressure;
        }
    }

    private native boolean reportbarometerdata(double altitude);

}
