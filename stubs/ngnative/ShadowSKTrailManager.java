/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKTrailManager, over the trail that the engine keeps of the reported positions (see Engine).
 */
package ngnative;

import com.zentatec.ngx.trail.SKTrailManager;
import com.zentatec.ngx.trail.SKTrailPosition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SKTrailManager.class)
public class ShadowSKTrailManager {

    @Implementation
    protected void settrailpoints(double[] longitudes, double[] latitudes, int[] pauses) {
        Engine.trail.clear();
        for (int i = 0; i < longitudes.length; i++) {
            Engine.trail.add(new double[] {latitudes[i], longitudes[i], 0});
        }
        for (int pause : pauses) {
            Engine.trail.get(pause)[2] = 1;
        }
    }

    @Implementation
    protected SKTrailPosition[] gettrailpoints() {
        SKTrailPosition[] points = new SKTrailPosition[Engine.trail.size()];
        for (int i = 0; i < points.length; i++) {
            double[] point = Engine.trail.get(i);
            points[i] = new SKTrailPosition(point[0], point[1], point[2] == 1);
        }
        return points;
    }

    /**
     * Marks the trail's last point as a pause; false for an empty trail.
     */
    @Implementation
    protected boolean settrailpause() {
        if (Engine.trail.isEmpty()) {
            return false;
        }
        Engine.trail.get(Engine.trail.size() - 1)[2] = 1;
        return true;
    }

    /**
     * The trail's Mercator box: {left, top, right, bottom}.
     */
    @Implementation
    protected double[] gettrailboundingbox() {
        double[] box = {Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE};
        for (double[] point : Engine.trail) {
            double[] mercator = Engine.toMercator(point[1], point[0]);
            box[0] = Math.min(box[0], mercator[0]);
            box[1] = Math.max(box[1], mercator[1]);
            box[2] = Math.max(box[2], mercator[0]);
            box[3] = Math.min(box[3], mercator[1]);
        }
        return box;
    }

    @Implementation
    protected boolean getlogtrailstatus() {
        return Engine.trailLogging;
    }

    @Implementation
    protected double[] mercatortogps(double x, double y) {
        return Engine.toGps(x, y);
    }
}
