/*
 * Starts the map SDK when the screen is created, and builds the map view only after the SDK
 * reports a successful start. Once the map surface exists, it drops a pin at the map centre and
 * asks for a fastest car route, with this activity as the route listener. Route results and
 * failures are logged under TAG, and the final route callback zooms the map to the route. Resume
 * and pause are forwarded to the map holder only after it has been created.
 */
package com.zentatec.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;

/**
 * The example app's one screen: it starts the SDK, then shows the map and a route on it.
 */
public class ExampleActivity extends Activity implements SKMapsInitializationListener, SKRouteListener {

    /**
     * Package-visible so ExampleLauncher can collect this activity's log lines by this tag, so
     * every log call here uses it.
     */
    static final String TAG = "ExampleActivity";

    /**
     * Stays null until the SDK reports success, and stays null for good if the start fails;
     * onResume and onPause check for this.
     */
    private SKMapViewHolder mapHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the key comes from the manifest, the resources from the SKMaps.zip asset
        SKMaps.getInstance().initializeSKMaps(getApplication(), this);
    }

    @Override
    public void onLibraryInitialized(boolean initialized) {
        if (!initialized) {
            Log.i(TAG, "SDK could not start");
            return;
        }
        Log.i(TAG, "SDK ready, resources in " + SKMaps.getInstance().getMapInitSettings().getMapResourcesPath());
        // the map can be created once the SDK is ready
        mapHolder = new SKMapViewHolder(this);
        // Map calls are made only inside this callback, once the surface exists, so the route is
        // requested after the pin is placed.
        mapHolder.setMapSurfaceCreatedListener(holder -> {
            SKMapSurfaceView map = holder.getMapSurfaceView();
            Log.i(TAG, "map shown, centre " + map.getMapCenter() + ", zoom " + map.getZoomLevel());
            // a pin at the centre of the map
            SKAnnotation pin = new SKAnnotation(1);
            pin.setLocation(map.getMapCenter());
            pin.setAnnotationType(SKAnnotation.SK_ANNOTATION_TYPE_RED);
            map.addAnnotation(pin, SKAnimationSettings.ANIMATION_PIN_DROP);
            calculateRoute();
        });
        setContentView(mapHolder);
        // The SDK's answer can come after the activity's own onResume has run and seen a null
        // holder, so the holder is resumed here.
        mapHolder.onResume();
    }

    /**
     * A car route from Bolzano to Merano.
     */
    private void calculateRoute() {
        SKRouteSettings route = new SKRouteSettings();
        route.setStartCoordinate(new SKCoordinate(46.4983, 11.3548));
        route.setDestinationCoordinate(new SKCoordinate(46.6713, 11.1525));
        route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        // The listener is set before the request so that the completion callbacks reach this
        // activity.
        SKRouteManager.getInstance().setRouteListener(this);
        SKRouteManager.getInstance().calculateRoute(route);
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo routeInfo) {
        // The distance is logged in metres and the estimated time in seconds.
        Log.i(TAG, "route " + routeInfo.getRouteID() + ": " + routeInfo.getDistance() + " m, " + routeInfo.getEstimatedTime() + " s");
    }

    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode errorCode) {
        Log.i(TAG, "route failed: " + errorCode);
    }

    @Override
    public void onAllRoutesCompleted() {
        // the route is shown on the map
        SKRouteManager.getInstance().zoomMapToCurrentRoute(0);
    }

    /**
     * SKRouteListener requires this callback; this example has nothing to do here.
     */
    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer answer) {
    }

    /**
     * Also required by the interface, and left empty.
     */
    @Override
    public void onOnlineRouteComputationHanging(int progressInSeconds) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle can run before the SDK callback has built the holder, or after a failed
        // start that never builds it.
        if (mapHolder != null) {
            mapHolder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null) {
            mapHolder.onPause();
        }
    }
}
