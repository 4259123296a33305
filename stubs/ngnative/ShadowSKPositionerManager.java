/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKPositionerManager. A reported position becomes the engine's last position (see Engine) and drives
 * navigation, the POI tracker and the trail.
 */
package ngnative;

import android.location.Location;

import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SKPositionerManager.class)
public class ShadowSKPositionerManager {

    /**
     * False for a coordinate outside the world.
     */
    @Implementation
    protected boolean reportnewposition(double latitude, double longitude, double heading, double speed, double hdop, double vdop,
            double altitude) {
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return false;
        }
        Engine.reportPosition(0, latitude, longitude, heading, speed, hdop, vdop, altitude);
        return true;
    }

    /**
     * The last position, built through SKPosition's own constructor; null before any.
     */
    @Implementation
    protected SKPosition getcurrentposition(boolean isLowAccuracy) {
        double[] last = Engine.position;
        if (last == null) {
            return null;
        }
        Location location = new Location("ngnative");
        location.setLatitude(last[0]);
        location.setLongitude(last[1]);
        location.setBearing((float) last[2]);
        location.setSpeed((float) last[3]);
        location.setAccuracy((float) last[4]);
        location.setVerticalAccuracyMeters((float) last[5]);
        location.setAltitude(last[6]);
        return new SKPosition(location);
    }
}
