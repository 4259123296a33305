package com.zentatec.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationListener;

/**
 * The example app's one screen: it starts the SDK and says when the SDK is ready.
 */
public class ExampleActivity extends Activity implements SKMapsInitializationListener {

    static final String TAG = "ExampleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the key comes from the manifest, the resources from the SKMaps.zip asset
        SKMaps.getInstance().initializeSKMaps(getApplication(), this);
    }

    @Override
    public void onLibraryInitialized(boolean initialized) {
        Log.i(TAG, initialized ? "SDK ready, resources in " + SKMaps.getInstance().getMapInitSettings().getMapResourcesPath()
                : "SDK could not start");
    }
}
