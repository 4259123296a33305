package com.zentatec.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;

/**
 * The example app's one screen: it starts the SDK, then shows the map.
 */
public class ExampleActivity extends Activity implements SKMapsInitializationListener {

    static final String TAG = "ExampleActivity";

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
        mapHolder.setMapSurfaceCreatedListener(holder -> {
            SKMapSurfaceView map = holder.getMapSurfaceView();
            Log.i(TAG, "map shown, centre " + map.getMapCenter() + ", zoom " + map.getZoomLevel());
            // a pin at the centre of the map
            SKAnnotation pin = new SKAnnotation(1);
            pin.setLocation(map.getMapCenter());
            pin.setAnnotationType(SKAnnotation.SK_ANNOTATION_TYPE_RED);
            map.addAnnotation(pin, SKAnimationSettings.ANIMATION_PIN_DROP);
        });
        setContentView(mapHolder);
        mapHolder.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
