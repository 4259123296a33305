/*
 * Checks the geometry helpers: air distance between coordinates, a box of given radius around a
 * point, and speed by unit. No SDK is started here.
 */
package com.zentatec.ngx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKBoundingBox;

import org.junit.Test;

public class SKGeoUtilsTest {

    @Test
    public void airDistanceBoundingBoxAndSpeed() {
        // one degree of latitude along a meridian is a 180th of the half circumference
        double oneDegree = Math.PI * 6367444 / 180;
        assertEquals(oneDegree, SKGeoUtils.calculateAirDistanceBetweenCoordinates(
                new SKCoordinate(46.0, 11.0), new SKCoordinate(47.0, 11.0)), 0.5);
        assertEquals(0.0, SKGeoUtils.calculateAirDistanceBetweenCoordinates(
                new SKCoordinate(46.0, 11.0), new SKCoordinate(46.0, 11.0)), 0.0);

        // The box reaches 2000 m each way from (46, 11). The next checks put its north-west corner
        // above and left of the centre and its south-east corner below and right.
        SKBoundingBox box = SKGeoUtils.getBoundingBoxForPointAndRadius(46.0, 11.0, 2000);
        assertTrue(box.getTopLeft().getLatitude() > 46.0 && box.getBottomRight().getLatitude() < 46.0);
        assertTrue(box.getTopLeft().getLongitude() < 11.0 && box.getBottomRight().getLongitude() > 11.0);
        // each side lies the radius away from the centre
        assertEquals(2000, SKGeoUtils.calculateAirDistanceBetweenCoordinates(11.0, 46.0, 11.0,
                box.getTopLeft().getLatitude()), 1);
        // The four-number overload takes longitude before latitude for each point, so this
        // measures along the parallel from the centre to the east side.
        assertEquals(2000, SKGeoUtils.calculateAirDistanceBetweenCoordinates(11.0, 46.0,
                box.getBottomRight().getLongitude(), 46.0), 1);

        // 20 m/s is 72 km/h (20 × 3.6) and about 44.7 mph (20 / 0.44704), which rounds to 45.
        assertEquals(72, SKGeoUtils.getSpeedByUnit(20, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS));
        assertEquals(45, SKGeoUtils.getSpeedByUnit(20, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET));
    }
}
