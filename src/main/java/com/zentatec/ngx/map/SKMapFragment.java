/*
 * Hosts a map view holder inside a Fragment and keeps every listener the caller registers, so each
 * can reach the holder whenever it comes to exist. The holder is built only once the map library
 * reports itself initialised: either right away in onCreateView, or later through initialise,
 * which adds it to the empty RelativeLayout returned earlier. Each setter stores its listener in a
 * field and forwards it at once if the holder exists, and createMapView replays all stored
 * listeners onto a new holder. Pause and resume are passed on to the holder only when it has been
 * built.
 */
package com.zentatec.ngx.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationException;
import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKCompassListener;
import com.zentatec.ngx.map.maplistener.SKCurrentPositionSelectedListener;
import com.zentatec.ngx.map.maplistener.SKDebugListener;
import com.zentatec.ngx.map.maplistener.SKGLInitializationListener;
import com.zentatec.ngx.map.maplistener.SKInternetConnectionListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapBoundingBoxListener;
import com.zentatec.ngx.map.maplistener.SKMapInternationalisationListener;
import com.zentatec.ngx.map.maplistener.SKMapRegionChangedListener;
import com.zentatec.ngx.map.maplistener.SKMapScreenshotListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKObjectSelectedListener;
import com.zentatec.ngx.map.maplistener.SKPOIListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKViewModeChangedListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;
import com.zentatec.ngx.util.SKLogging;

public class SKMapFragment extends Fragment {

    /**
     * Set to true only by createMapView and never reset here, so initialise builds at most one
     * holder through its own branch.
     */
    private boolean initialised;
    /**
     * Null until createMapView runs; every setter and both lifecycle methods check it before
     * forwarding, so listeners may be set before or after the view exists.
     */
    private SKMapViewHolder mapViewHolder;
    /**
     * Each listener field holds the last value passed to its setter, null included, so it can be
     * replayed onto a holder built later.
     */
    private SKMapSurfaceCreatedListener mapSurfaceCreatedListener;
    private SKAnnotationListener annotationListener;
    private SKMapBoundingBoxListener boundingBoxListener;
    private SKMapScreenshotListener screenshotListener;
    private SKMapTapListener tapListener;
    private SKInternetConnectionListener internetConnectionListener;
    private SKCompassListener compassListener;
    private SKGLInitializationListener glInitializationListener;
    private SKPanListener panListener;
    private SKZoomListener zoomListener;
    private SKMapInternationalisationListener internationalisationListener;
    private SKMapRegionChangedListener mapRegionChangedListener;
    private SKMapActionListener mapActionListener;
    private SKDebugListener debugListener;
    private SKCurrentPositionSelectedListener currentPositionSelectedListener;
    private SKObjectSelectedListener objectSelectedListener;
    private SKPOIListener poiListener;
    private SKViewModeChangedListener viewModeChangedListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With the library ready, the holder is built here and becomes the fragment's view, which
        // sets initialised so a later initialise call only logs. Otherwise an empty RelativeLayout
        // is returned, ready to receive the holder once initialise runs.
        return SKMaps.getInstance().isSKMapsInitialized() ? createMapView() : new RelativeLayout(getActivity());
    }

    /**
     * Does nothing while the fragment has no activity, since createMapView needs it to build the
     * holder.
     */
    public void initialise() {
        if (getActivity() != null) {
            if (!SKMaps.getInstance().isSKMapsInitialized()) {
                // Calling this before the library is initialised is an error rather than a silent
                // no-op.
                throw new SKMapsInitializationException();
            } else if (!initialised) {
                // The cast relies on getView being the RelativeLayout from onCreateView; this
                // branch is reached only when that fallback layout was returned, because the other
                // path already set initialised.
                SKMapViewHolder view = createMapView();
                ((ViewGroup) getView()).addView(view);
                // Resumed by hand because the fragment's own onResume may already have run while
                // mapViewHolder was null, and it would then never have reached this holder.
                view.onResume();
            } else {
                SKLogging.writeLog("SKMapFragment", "SKMapFragment already initialised", SKLogging.LOG_DEBUG);
            }
        }
    }

    private SKMapViewHolder createMapView() {
        // Replaces any previous holder, so all forwarding from here on goes to this instance.
        mapViewHolder = new SKMapViewHolder(getActivity());
        // Set before the listener replay below, so the flag is already true while the new holder
        // is being wired.
        initialised = true;
        // The replay goes through the public setters: mapViewHolder is now non-null, so each
        // setter reassigns its field to the same value and forwards it to the new holder. A
        // listener that was never set is forwarded as null.
        setMapSurfaceCreatedListener(mapSurfaceCreatedListener);
        setMapAnnotationListener(annotationListener);
        setMapScreenshotListener(screenshotListener);
        setMapBoundingBoxListener(boundingBoxListener);
        setMapTapListener(tapListener);
        setInternetConnectionListener(internetConnectionListener);
        setCompassListener(compassListener);
        setGLInitializationListener(glInitializationListener);
        setPanListener(panListener);
        setZoomListener(zoomListener);
        setInternationalisationListener(internationalisationListener);
        setMapRegionChangedListener(mapRegionChangedListener);
        setMapActionListener(mapActionListener);
        setDebugListener(debugListener);
        setCurrentPositionSelectedListener(currentPositionSelectedListener);
        setObjectSelectedListener(objectSelectedListener);
        setPoiListener(poiListener);
        setViewModeChangedListener(viewModeChangedListener);
        return mapViewHolder;
    }

    /**
     * Every setter below follows this pattern: store first, then forward only if the holder
     * exists. Storing keeps the value for a replay in createMapView, and forwarding covers the
     * case where the holder already exists.
     */
    public void setMapSurfaceCreatedListener(final SKMapSurfaceCreatedListener mapSurfaceCreatedListener) {
        this.mapSurfaceCreatedListener = mapSurfaceCreatedListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapSurfaceCreatedListener(mapSurfaceCreatedListener);
        }
    }

    public void setMapAnnotationListener(final SKAnnotationListener annotationListener) {
        this.annotationListener = annotationListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapAnnotationListener(annotationListener);
        }
    }

    public void setMapBoundingBoxListener(final SKMapBoundingBoxListener boundingBoxListener) {
        this.boundingBoxListener = boundingBoxListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapBoundingBoxListener(boundingBoxListener);
        }
    }

    public void setMapScreenshotListener(final SKMapScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapScreenshotListener(screenshotListener);
        }
    }

    public void setMapTapListener(final SKMapTapListener tapListener) {
        this.tapListener = tapListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapTapListener(tapListener);
        }
    }

    public void setInternetConnectionListener(final SKInternetConnectionListener internetConnectionListener) {
        this.internetConnectionListener = internetConnectionListener;
        if (mapViewHolder != null) {
            mapViewHolder.setInternetConnectionListener(internetConnectionListener);
        }
    }

    public void setCompassListener(final SKCompassListener compassListener) {
        this.compassListener = compassListener;
        if (mapViewHolder != null) {
            mapViewHolder.setCompassListener(compassListener);
        }
    }

    public void setGLInitializationListener(final SKGLInitializationListener glInitializationListener) {
        this.glInitializationListener = glInitializationListener;
        if (mapViewHolder != null) {
            mapViewHolder.setGLInitializationListener(glInitializationListener);
        }
    }

    public void setPanListener(final SKPanListener panListener) {
        this.panListener = panListener;
        if (mapViewHolder != null) {
            mapViewHolder.setPanListener(panListener);
        }
    }

    public void setZoomListener(final SKZoomListener zoomListener) {
        this.zoomListener = zoomListener;
        if (mapViewHolder != null) {
            mapViewHolder.setZoomListener(zoomListener);
        }
    }

    public void setInternationalisationListener(final SKMapInternationalisationListener internationalisationListener) {
        this.internationalisationListener = internationalisationListener;
        if (mapViewHolder != null) {
            mapViewHolder.setInternationalisationListener(internationalisationListener);
        }
    }

    public void setMapRegionChangedListener(final SKMapRegionChangedListener mapRegionChangedListener) {
        this.mapRegionChangedListener = mapRegionChangedListener;
        if (mapViewHolder != null) {
            // Passes the field instead of the parameter; both hold the same value because the
            // field was assigned on the line above.
            mapViewHolder.setMapRegionChangedListener(this.mapRegionChangedListener);
        }
    }

    public void setMapActionListener(final SKMapActionListener mapActionListener) {
        this.mapActionListener = mapActionListener;
        if (mapViewHolder != null) {
            mapViewHolder.setMapActionListener(mapActionListener);
        }
    }

    public void setDebugListener(final SKDebugListener debugListener) {
        this.debugListener = debugListener;
        if (mapViewHolder != null) {
            mapViewHolder.setDebugListener(debugListener);
        }
    }

    public void setCurrentPositionSelectedListener(final SKCurrentPositionSelectedListener currentPositionSelectedListener) {
        this.currentPositionSelectedListener = currentPositionSelectedListener;
        if (mapViewHolder != null) {
            mapViewHolder.setCurrentPositionSelectedListener(currentPositionSelectedListener);
        }
    }

    public void setObjectSelectedListener(final SKObjectSelectedListener objectSelectedListener) {
        this.objectSelectedListener = objectSelectedListener;
        if (mapViewHolder != null) {
            mapViewHolder.setObjectSelectedListener(objectSelectedListener);
        }
    }

    public void setPoiListener(final SKPOIListener poiListener) {
        this.poiListener = poiListener;
        if (mapViewHolder != null) {
            mapViewHolder.setPoiListener(poiListener);
        }
    }

    public void setViewModeChangedListener(final SKViewModeChangedListener viewModeChangedListener) {
        this.viewModeChangedListener = viewModeChangedListener;
        if (mapViewHolder != null) {
            mapViewHolder.setViewModeChangedListener(viewModeChangedListener);
        }
    }

    @Override
    public void onPause() {
        // The framework call comes first, and the holder is paused only if it was built; before
        // initialise the fragment pauses with no map to pause.
        super.onPause();
        if (mapViewHolder != null) {
            mapViewHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        // Before the holder exists this only resumes the fragment; initialise makes up for it by
        // resuming the holder itself once it is added.
        super.onResume();
        if (mapViewHolder != null) {
            mapViewHolder.onResume();
        }
    }

}
