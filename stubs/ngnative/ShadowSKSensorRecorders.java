/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * the floating car data sensor recorders, SKAltitudeRecorder and SKAccelerationRotationRecorder. The
 * engine keeps the last values they report.
 */
package ngnative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowSKSensorRecorders {

    /** The last altitude from the barometer, and the last device motion {pitch, roll, azimuth, x, y, z}. */
    public static double altitude;
    public static double[] motion;

    private ShadowSKSensorRecorders() {
    }

    static void reset() {
        altitude = 0;
        motion = null;
    }

    @Implements(className = "com.zentatec.ngx.navigation.SKAltitudeRecorder")
    public static class ShadowSKAltitudeRecorder {

        @Implementation
        protected boolean reportbarometerdata(double relativeAltitude) {
            altitude = relativeAltitude;
            return true;
        }
    }

    @Implements(className = "com.zentatec.ngx.navigation.SKAccelerationRotationRecorder")
    public static class ShadowSKAccelerationRotationRecorder {

        @Implementation
        protected boolean reportdevicemotion(double pitch, double roll, double azimuth, double accelerationX, double accelerationY,
                double accelerationZ) {
            motion = new double[] {pitch, roll, azimuth, accelerationX, accelerationY, accelerationZ};
            return true;
        }
    }
}
