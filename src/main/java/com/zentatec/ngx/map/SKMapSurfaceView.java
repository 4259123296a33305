package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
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
import com.zentatec.ngx.map.realreach.SKRealReachListener;
import com.zentatec.ngx.map.realreach.SKRealReachSettings;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.navigation.SKNavigationSettings;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.search.SKSearchResult;
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.tracks.SKTracksPoint;
import com.zentatec.ngx.trail.SKTrailSettings;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the actual view in which the map is rendered. This is instantiated and presented to the client using the
 * SKMapViewHolder
 */
public class SKMapSurfaceView extends GLSurfaceView implements GLSurfaceView.EGLConfigChooser, Observer {

    /**
     * The default zoom level for the map
     */
    public static final byte DEFAULT_ZOOM_LEVEL = 17;
    /**
     * Maximum supported zoom level
     */
    public static final byte MINIMUM_ZOOM_LEVEL = 19;
    /**
     * Minimum supported zoom level
     */
    public static final byte MAXIMUM_ZOOM_LEVEL = 1;
    /**
     * Whether the map is visible; while it is not, added or removed objects are also saved to the cache state
     */
    protected static boolean mapVisible = true;
    private static boolean transparentMapView = false;
    /**
     * Whether the EGL context is preserved when the view is paused
     */
    private static boolean preserveGLContext = true;
    MapRenderer renderer;
    boolean surfaceActive;
    SKMapViewHolder mapViewHolder;
    SKMapScaleView mapScaleView;
    /**
     * Whether the scale view follows the zoom and the distance across the map; set through the holder
     */
    boolean scaleViewEnabled = true;
    private SKOrientationIndicatorType orientationIndicatorType = SKOrientationIndicatorType.DEFAULT;
    private boolean accuracyCircleShown = true;
    ConcurrentHashMap<Integer, Object> customObjects = new ConcurrentHashMap<Integer, Object>();
    private ConcurrentHashMap<Integer, Object> overlays = new ConcurrentHashMap<Integer, Object>();
    HashMap<String, Bitmap> ccpBitmapCache = new HashMap<String, Bitmap>();
    boolean surfaceChanged = false;
    SKMapViewCacheState cacheState;
    private SKMapSettings mapSettings;
    /**
     * flag to decide if we should render the real reach polygon
     */
    private boolean realReachActive;
    private SKElevationListener elevationListener;
    /*
     * Used for map gesture interaction
     */
    private GestureDetector gestureDetector;
    /**
     * Size of the compass image
     */
    private int compassImageSize;
    private float bearing;

    /**
     * Ctor to be used when the view is instantiated from the code
     *
     * @param context
     */
    protected SKMapSurfaceView(final Context context) {
        super(context);
        initRenderer();
        initSettings();

        // The static preserveGLContext value is read once per construction. Changing it later does
        // not alter existing views, but onPause and onResume read the current static value on
        // every call.
        if (preserveGLContext) {
            SKLogging.writeLog("SKMapSurfaceView", "SKMapSurfaceView constructor preserved GL Context is true ",
                    SKLogging.LOG_DEBUG);
            setPreserveEGLContextOnPause(true);
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "SKMapSurfaceView constructor preserved GL Context is false ",
                    SKLogging.LOG_DEBUG);
            setPreserveEGLContextOnPause(false);
        }

        // The view starts paused, with mapVisible false and surfaceActive false. Changes made
        // before the first onResume are therefore routed into the cache state or pendingStyle
        // rather than applied to a running surface.
        onPause();
    }

    /**
     * Ctor that can be used when the view is inflated by the system.
     *
     * @param context
     * @param attrs
     */
    protected SKMapSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
        initSettings();

        if (preserveGLContext) {
            SKLogging.writeLog("SKMapSurfaceView", "SKMapSurfaceView constructor preserved GL Context is true ",
                    SKLogging.LOG_DEBUG);
            setPreserveEGLContextOnPause(true);
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "SKMapSurfaceView constructor preserved GL Context is false ",
                    SKLogging.LOG_DEBUG);
            setPreserveEGLContextOnPause(false);
        }

        onPause();
    }

    /**
     * Initialize settings for the map. It will apply the current style defined in SKMaps.
     */
    private void initSettings() {
        SKMapViewStyle mapViewStyle = SKMaps.getInstance().getMapInitSettings().getCurrentMapViewStyle();
        mapSettings = new SKMapSettings();
        mapSettings.mapStyle = mapViewStyle;
        mapSettings.addObserver(this);
        // add also listener for camera settings object
        mapSettings.getCameraSettings().addObserver(this);
    }

    /**
     * Stores the map view holder to whom this map surface view belongs.
     *
     * @param holder The holder to set
     */
    protected void setMapViewHolder(final SKMapViewHolder holder) {
        mapViewHolder = holder;
    }

    /**
     * Returns a flag indicating if this view is supposed to be transparent or not
     */
    public static boolean isTransparentMapView() {
        return transparentMapView;
    }

    public static void setTransparentMapView(boolean transparent) {
        transparentMapView = transparent;
    }

    public static boolean isPreserveGLContext() {
        return preserveGLContext;
    }

    public static void setPreserveGLContext(boolean preserve) {
        preserveGLContext = preserve;
    }

    /**
     * Returns the map settings currently assigned to this map
     *
     * @return
     */
    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    /**
     * Returns the current region visible on the map. The region consists of the zoom level and center coordinate
     *
     * @return The current region
     */
    public SKCoordinateRegion getCurrentMapRegion() {
        return renderer.currentRegion;
    }

    /**
     * Apply the map settings defined inside the file at the argument path
     *
     * @param filePath The file with the settings to apply
     */
    public void applySettingsFromFile(final String filePath) {
        SKLogging.writeLog("SKMapSurfaceView", "@applySettingsFromFile " + filePath, SKLogging.LOG_DEBUG);
        FileInputStream fileStream = null;
        DataInputStream dataStream = null;
        try {
            String mapResourcesPath = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath();
            SKLogging.writeLog("SKmapSettingsParser", " @parseJsonData ", SKLogging.LOG_DEBUG);
            try {
                File file = new File(filePath);
                fileStream = new FileInputStream(file);
                // The whole file is read into a buffer sized from the file length and decoded as
                // UTF-8. A file over 2 GB would not fit in an int-sized array.
                byte[] buffer = new byte[(int) file.length()];
                dataStream = new DataInputStream(fileStream);
                dataStream.readFully(buffer);
                JSONObject settingsJson = new JSONObject(new String(buffer, "UTF-8"));
                settingsJson.getString("apiVersion");
                String styleName = settingsJson.getString("styleName");
                // The style folder and style file name are both built from styleName plus the
                // suffix "style", under the map resources path.
                mapSettings.setMapStyle(new SKMapViewStyle(mapResourcesPath + styleName + "style/",
                        styleName + "style.json"));
                mapSettings.setShowBicycleLanes(settingsJson.getInt("bicycleLanes") != 0);
                mapSettings.setOneWayArrows(settingsJson.getInt("onewayArrows") != 0);
                // POI detail level: 0 shows city POIs only, 1 adds important POIs, and 2 also adds
                // generated POIs. Any other value leaves the current POI flags unchanged.
                switch (settingsJson.getInt("pois")) {
                    case 0:
                        mapSettings.setCityPoisShown(true);
                        mapSettings.setGeneratedPoisShown(false);
                        mapSettings.setImportantPoisShown(false);
                        break;
                    case 1:
                        mapSettings.setCityPoisShown(true);
                        mapSettings.setGeneratedPoisShown(false);
                        mapSettings.setImportantPoisShown(true);
                        break;
                    case 2:
                        mapSettings.setCityPoisShown(true);
                        mapSettings.setGeneratedPoisShown(true);
                        mapSettings.setImportantPoisShown(true);
                        break;
                    default:
                        break;
                }
                JSONObject i18nJson = settingsJson.getJSONObject("i18n");
                SKMapInternationalizationSettings internationalizationSettings =
                        new SKMapInternationalizationSettings();
                SKMaps.SKLanguage primaryLanguage = SKMapSettingsParser.parseLanguage(i18nJson.getString("primaryLang"));
                if (primaryLanguage != null) {
                    internationalizationSettings.setPrimaryLanguage(primaryLanguage);
                }
                String fallbackLang = i18nJson.getString("fallbackLang");
                if (SKMapSettingsParser.parseLanguage(fallbackLang) != null) {
                    internationalizationSettings.setFallbackLanguage(SKMapSettingsParser.parseLanguage(fallbackLang));
                }
                internationalizationSettings.setFirstLabelOption(SKMapInternationalizationSettings
                        .SKMapInternationalizationOption.forInt((byte) i18nJson.getInt("firstLabel")));
                internationalizationSettings.setSecondLabelOption(SKMapInternationalizationSettings
                        .SKMapInternationalizationOption.forInt((byte) i18nJson.getInt("secondaryLabel")));
                // Both labels are shown only when combinedLabels is 2. Any other value leaves the
                // existing setting as it is.
                if ((byte) i18nJson.getInt("combinedLabels") == 2) {
                    internationalizationSettings.setShowBothLabels(true);
                }
                if ((byte) i18nJson.getInt("translitBackup") == 1) {
                    internationalizationSettings.setBackupTranslit(true);
                }
                mapSettings.setMapInternationalizationSettings(internationalizationSettings);
            } catch (JSONException ex) {
                SKLogging.writeLog("SKmapSettingsParser",
                        " @parseJsonData error parsing the json file =" + ex.getLocalizedMessage(), SKLogging.LOG_ERROR);
                ex.printStackTrace();
            } finally {
                if (dataStream != null) {
                    dataStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            }
        } catch (IOException ex) {
            SKLogging.writeLog("SKMapSurfaceView", "Exception in applySettingsFromFile stacktrace"
                    + Arrays.toString(ex.getStackTrace()), SKLogging.LOG_DEBUG);
            Log.e("SKMapSurfaceView", "Exception in applySettingsFromFile ", ex);
        }
    }

    @Override
    public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
        int[] configToFind = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,   //depth buffer
                EGL10.EGL_NONE
        };

        EGLConfig[] configList = new EGLConfig[1];
        int[] configCount = new int[1];

        // Only the first matching config is requested: RGB 8 bits each and a 16-bit depth buffer,
        // with no alpha requested. If no config matches, configList[0] is null.
        egl.eglChooseConfig(display, configToFind, configList, 1, configCount);
        return configList[0];
    }

    /**
     * Initialize the renderer used by the map view
     */
    private void initRenderer() {
        SKLogging.writeLog("SKMapSurfaceView", "SKMapSurfaceView constructor", SKLogging.LOG_DEBUG);
        this.setEGLContextClientVersion(2);
        SKMultisampleConfigChooser configChooser = new SKMultisampleConfigChooser();
        this.setEGLConfigChooser(configChooser);
        renderer = new MapRenderer();
        renderer.registerCallbacks();
        renderer.configChooser = configChooser;
        // A transparent map needs an alpha channel. The multisample chooser is replaced by an 8888
        // config with a depth buffer of 16, and the surface format is made transparent, before
        // setRenderer is called, because GLSurfaceView rejects config changes after that point.
        if (SKMapSurfaceView.isTransparentMapView()) {
            this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }

        this.setRenderer(renderer);
        if (SKMapSurfaceView.isTransparentMapView()) {
            // A transparent surface is placed above the window so that content behind it shows
            // through.
            this.setZOrderOnTop(true);
        }
        // Frames are drawn only on requestRender, which is why almost every change in this class
        // ends with one.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        /*
         * Get screen density to determine the valid distance in pixels when recognizing pinch gestures
         */
        //Creates the gesture detector used for map interaction
        gestureDetector = new GestureDetector(this.getContext(), new GestureDetectorListener(), null, false);
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        final float density = metrics.density;
        //send the density to the renderer
        SKLogging.writeLog("MapRenderer", "Set map density " + density, SKLogging.LOG_DEBUG);
        MapRenderer.density = density;
        // The minimum pinch distance is 100 density-independent pixels; at density 2 that is 200
        // physical pixels.
        renderer.minPinchDistance = 100.0f * density;
        //set the compass image size
        compassImageSize = 64;
    }

    @Override
    public void onPause() {
        super.onPause();
        SKLogging.writeLog("SKMapSurfaceView", "@onPause ", SKLogging.LOG_DEBUG);
        surfaceActive = false;
        // The map state is only snapshotted when the EGL context is not preserved and navigation
        // is disabled. In every other case cacheState keeps whatever it held before.
        if (!preserveGLContext) {
            SKLogging.writeLog("SKMapSurfaceView", "@onPause preserver GlContext is FALSE ", SKLogging.LOG_DEBUG);
            final SKNavigationManager navigationManager = SKNavigationManager.getInstance();
            // state is saved only if there is no navigation running in the background
            if (navigationManager.getNavigationMode() == SKNavigationSettings.SKNavigationMode.DISABLED.getValue()) {
                // clear the previous cache state if necessary
                if (cacheState != null) {
                    cacheState = null;
                }

                cacheState = new SKMapViewCacheState();
                cacheState.mapVisibleRegion = renderer.currentRegion;
                cacheState.mapSettings = getMapSettings();
                cacheState.bearing = getMapBearing();
                cacheState.accuracyCircleShown = accuracyCircleShown;
                // deactivate the compass in order to store the state and
                // restore it later
                boolean compassShown = false;
                int compX = 0;
                int compY = 0;
                // The compass is turned off and the map angle is reset to 0 after the bearing has
                // been stored, so the restore path can re-apply both from the saved state.
                renderer.setnorthindicator(compassShown, compX, compY, compassImageSize, compassImageSize);
                // deactivate map rotation
                renderer.setangle(0.0f, false, 0);
                // save annotations/custom pois on the screen
                if (customObjects.values() != null) {
                    final SKMapSurfaceView mapSurfaceView = this;
                    // The annotation snapshot is taken on the GL thread, where add and delete
                    // requests also run. This way it reflects every change queued before the
                    // pause. The null check covers a cacheState that is cleared before the event
                    // runs.
                    queueEvent(new Runnable() {

                        @Override
                        public void run() {
                            if (mapSurfaceView.cacheState != null) {
                                mapSurfaceView.cacheState.annotations =
                                        new CopyOnWriteArrayList<Object>(mapSurfaceView.customObjects.values());
                            }
                        }
                    });
                }

                // save shape overlays
                if (overlays != null) {
                    // The shapes entry refers to the live overlays map rather than a copy. Later
                    // adds and removals show up in the cache without reassignment.
                    cacheState.shapes = overlays;
                }
                SKLogging.writeLog("SKMapSurfaceView", "Saved  map cache state " + cacheState, SKLogging.LOG_DEBUG);
            }
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "@onPause preserver GlContext is TRUE ", SKLogging.LOG_DEBUG);
        }

        // mapVisible is static, so pausing any map view marks all of them as not visible for cache
        // bookkeeping.
        mapVisible = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The renderer's references to this view and the scale view are cleared on detach.
        // onResume sets them back.
        renderer.mapView = null;
        renderer.mapScaleView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.mapView = this;
        if (mapScaleView != null) {
            renderer.mapScaleView = mapScaleView;
        }
        SKLogging.writeLog("SKMapSurfaceView", "@onResume ", SKLogging.LOG_DEBUG);
        if (!preserveGLContext) {
            SKLogging.writeLog("SKMapSurfaceView", "@onResume preserve GL context is FALSE", SKLogging.LOG_DEBUG);
            final SKNavigationManager navigationManager = SKNavigationManager.getInstance();
            // restored only the cache when the state was saved, i.e there was no navigation running on background
            if (navigationManager.getNavigationMode() == SKNavigationSettings.SKNavigationMode.DISABLED.getValue()) {
                // Restoring only happens in the same situation where onPause saved: context not
                // preserved and navigation disabled.
                restoreMapCacheState();
            }
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "@onResume preserve GL context is TRUE ", SKLogging.LOG_DEBUG);
        }

    }

    /**
     * Restore the map cache state upon return to the foreground from a background state in which EGL context not
     * preserved
     */
    protected void restoreMapCacheState() {
        SKLogging.writeLog("SKMapSurfaceView", "Restore map cache state  " + cacheState, SKLogging.LOG_DEBUG);
        if (cacheState != null) {
            // restore map settings
            final SKMapSettings settings = cacheState.mapSettings;
            if (settings != null) {
                // Settings are re-applied one by one in the order heading mode, follow positions,
                // display mode, then flags. Following positions centres the map at the current
                // zoom, and the saved region further down then overrides the view position.
                applyHeadingMode(settings.getHeadingMode());
                applyFollowPositions(settings.isFollowPositions());
                applyMapDisplayMode(settings.getMapDisplayMode());
                // restore compass position
                final SKScreenPoint pos = settings.getCompassPosition();
                if (pos != null) {
                    // converted as a settings change converts it: density units, the icon's centre
                    int px = (int) (pos.getX() / MapRenderer.getDisplayDensity()) + (compassImageSize / 2);
                    int py = (int) (pos.getY() / MapRenderer.getDisplayDensity()) + (compassImageSize / 2);
                    renderer.setnorthindicator(settings.isCompassShown(), px, py, compassImageSize, compassImageSize);
                }
                // enable/disable fields from the cache state
                renderer.rotateEnabled = settings.isMapRotationEnabled();
                renderer.panEnabled = settings.isMapPanningEnabled();
                renderer.anchorToScreenCenter = settings.isZoomWithAnchorEnabled();
                renderer.pinchZoomEnabled = settings.isMapZoomingEnabled();
                // render map objects
                renderer.renderbicyclelanes(settings.isShowBicycleLanes());
                renderer.renderonewayarrows(settings.isOneWayArrows());
                renderer.renderhousenumbers(settings.isHouseNumbersShown());
                // set poi view states
                renderer.setpoiviewState(settings.isCityPoisShown(), settings.isGeneratedPoisShown(),
                        settings.isImportantPoisShown());
                // set poi icon visibility
                renderer.setpoiiconvisibility(settings.isMapPoiIconsShown());
                renderer.positionTouchEnabled = settings.isInertiaPanningEnabled();
                renderer.zoomTouchEnabled = settings.isInertiaZoomingEnabled();
                renderer.angleTouchEnabled = settings.isInertiaRotatingEnabled();
                renderer.showposition(settings.isCurrentPositionShown());
                renderer.showstreetnamesaspopups(settings.streetNamePopupsShown);
                // map internationalisation section
                if (settings.getMapInternationalizationSettings() != null) {
                    renderer.setmaplanguage(settings.getMapInternationalizationSettings().getPrimaryLanguage()
                            .getValue());
                    renderer.setmapfallbacklanguage(settings.getMapInternationalizationSettings()
                            .getFallbackLanguage().getValue());
                    final int status = renderer.setinternalization(settings.getMapInternationalizationSettings()
                                    .getFirstLabelOption().getValue(),
                            settings.getMapInternationalizationSettings().getSecondLabelOption().getValue(),
                            settings.getMapInternationalizationSettings().isShowBothLabels(),
                            settings.getMapInternationalizationSettings().isBackupTranslit());
                    // The internationalisation status is passed to the listener. This call assumes
                    // a listener has been set.
                    renderer.internationalisationListener.onInternationalisationCalled(status);
                }
                float[] zoomLimits = settings.getZoomLimits();
                if (zoomLimits != null) {
                    renderer.setzoomlimits(zoomLimits[0], zoomLimits[1]);
                }
                // heading indicator type
                if (settings.getOrientationIndicatorType() != null) {
                    orientationIndicatorType = settings.getOrientationIndicatorType();
                }
            }
            // restore other cache data
            renderer.showaccuracycircle(cacheState.accuracyCircleShown);
            // restore map rotation
            bearing = cacheState.bearing;
            renderer.setangle(bearing, false, 0);
            // restore map visible region ( zoom level, center )
            final SKCoordinateRegion visibleRegion = cacheState.mapVisibleRegion;
            if (visibleRegion != null) {
                // The saved region is assigned before zoom and centre are pushed, so currentRegion
                // matches what the renderer is told.
                renderer.currentRegion = visibleRegion;
                // update zoom level
                final float zoomLevel = visibleRegion.getZoomLevel();
                renderer.setzoom(zoomLevel, false, 0);
                // update center position of the map
                final SKCoordinate centerCoordinate = visibleRegion.getCenter();
                if (centerCoordinate != null) {
                    renderer.setviewposition(centerCoordinate.getLongitude(), centerCoordinate.getLatitude(), false, 0);
                }
            }
            // restore annotations
            if (cacheState.annotations != null) {
                // Saved objects are re-added through the normal add paths. Each add first deletes
                // any existing object with the same ID, so restoring twice does not create
                // duplicates.
                for (final Object object : cacheState.annotations) {
                    if (object instanceof SKAnnotation) {
                        addAnnotation((SKAnnotation) object, SKAnimationSettings.ANIMATION_NONE);
                    } else if (object instanceof SKMapCustomPOI) {
                        addCustomPOI((SKMapCustomPOI) object);
                    }

                }
            }
            // restore shape overlays
            if (cacheState.shapes != null) {
                // Only polygons, polylines and circles are restored; any other overlay type in the
                // map is skipped.
                for (final Object overlay : cacheState.shapes.values()) {
                    if (overlay instanceof SKPolygon) {
                        addPolygon((SKPolygon) overlay);
                    } else if (overlay instanceof SKPolyline) {
                        addPolyline((SKPolyline) overlay);
                    } else if (overlay instanceof SKCircle) {
                        addCircle((SKCircle) overlay);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        /**
         * If the gesture detector should consume the event, don't pass it to the renderer
         */
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        renderer.onTouchEvent(event);
        requestRender();
        return true;
    }

    /**
     * Set heading mode for the map
     *
     * @param headingMode
     */
    private void applyHeadingMode(final SKMapSettings.SKHeadingMode headingMode) {
        SKLogging.writeLog("SKMapSurfaceView", "@setHeadingMode " + headingMode, SKLogging.LOG_DEBUG);
        // The selected mode is stored before the renderer is updated. The rotating heading,
        // rotating map and historic modes show the heading indicator in the chosen type; the none
        // and route modes hide it.
        this.headingMode = headingMode;
        switch (headingMode) {
            case NONE:
                renderer.followheading(SKInternalFollowerMode.NORTH_ORIENTED.modeId);
                renderer.setheadingtrianglemode(SKOrientationIndicatorType.NONE.getValue());
                break;
            case ROTATING_HEADING:
                renderer.followheading(SKInternalFollowerMode.NORTH_ORIENTED.modeId);
                renderer.setheadingtrianglemode(orientationIndicatorType
                        .getValue());
                break;
            case ROTATING_MAP:
                renderer.followheading(SKInternalFollowerMode.COMPASS.modeId);
                renderer.setheadingtrianglemode(orientationIndicatorType
                        .getValue());
                break;
            case ROUTE:
                renderer.followheading(SKInternalFollowerMode.HEADING.modeId);
                renderer.setheadingtrianglemode(SKOrientationIndicatorType.NONE.getValue());
                break;
            case HISTORIC_POSITIONS:
                renderer.followheading(SKInternalFollowerMode.HISTORIC.modeId);
                renderer.setheadingtrianglemode(orientationIndicatorType
                        .getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides heading indicator on the current position
     *
     * @param showHeading
     */
    public void showHeadingIndicator(final boolean showHeading) {
        SKLogging.writeLog("SKMapSurfaceView", "@showHeadingIndicator showHeading="
                + showHeading, SKLogging.LOG_DEBUG);
        if (showHeading) {
            renderer.setheadingtrianglemode(orientationIndicatorType
                    .getValue());
        } else {
            renderer.setheadingtrianglemode(SKOrientationIndicatorType.NONE.getValue());
        }
    }

    /**
     * Apply the map display mode to synchronize the view mode ( 2D vs 3D ) with the current map settings
     */
    private void applyMapDisplayMode(final SKMapSettings.SKMapDisplayMode displayMode) {
        if (displayMode == SKMapSettings.SKMapDisplayMode.MODE_3D) {
            // Switching between 2D and 3D always uses the view-mode animation with the value 10.
            renderer.switchview(true, SKAnimationSettings.SKAnimationType.ANIMATION_VIEW_MODE_CHANGE.getValue(), 10);
        } else {
            renderer.switchview(false, SKAnimationSettings.SKAnimationType.ANIMATION_VIEW_MODE_CHANGE.getValue(), 10);
        }
    }

    /**
     * Changes if the map centers automatically on the user's current position or not
     *
     * @param followPositions True, if the map should follow the current position, false otherwise
     */
    private void applyFollowPositions(final boolean followPositions) {
        // Turning following on first centres the map on the current position at the present zoom,
        // without animation, and then enables following.
        if (followPositions) {
            centerOnCurrentPosition(getZoomLevel(), false, 0);
            renderer.followpositions(true);
        } else {
            renderer.followpositions(false);
        }
    }

    /**
     * Returns the zoom level of the map
     *
     * @return The zoom level
     */
    public float getZoomLevel() {
        return renderer.getzoom();
    }

    /**
     * Sets the map's zoom level
     *
     * @param zoomLevel The new zoom level
     */
    public void setZoom(final float zoomLevel) {
        SKLogging.writeLog("SKMapSurfaceView", "@setZoom  " + zoomLevel, SKLogging.LOG_DEBUG);
        // Programmatic zoom is ignored entirely while pinch zooming is disabled in the settings.
        if (renderer.pinchZoomEnabled) {
            renderer.setzoom(zoomLevel, false, 0);
            // update current region
            renderer.currentRegion.setZoomLevel(zoomLevel);
            requestRender();
        }
    }

    /**
     * Sets the map's zoom level with a custom zoom-in duration
     *
     * @param zoomLevel The new zoom level
     * @param duration  The duration of the animation
     */
    public void setZoomSmooth(final float zoomLevel, final int duration) {
        SKLogging.writeLog("SKMapSurfaceView", "@setZoomSmooth zoomLevel=" + zoomLevel + " duration =" + duration,
                SKLogging.LOG_DEBUG);
        if (renderer.pinchZoomEnabled) {
            renderer.setzoom(zoomLevel, true, duration);
            // update current region
            renderer.currentRegion.setZoomLevel(zoomLevel);
            requestRender();
        }
    }

    /**
     * Allows adding a listener that will be called when the map surface was created and is ready for being interacted
     *
     * @param surfaceCreatedListener The listener to set
     */
    protected void setMapSurfaceCreatedListener(final SKMapSurfaceCreatedListener surfaceCreatedListener) {
        renderer.surfaceCreatedListener = surfaceCreatedListener;
    }

    /**
     * @return The map surface created listener that is currently assigned to the map view
     */
    public SKMapSurfaceCreatedListener getMapSurfaceCreatedListener() {
        return renderer.surfaceCreatedListener;
    }

    /**
     * Set the listener that will be called when an annotation was tapped on
     *
     * @param annotationListener The listener for the annotation. See SKAnnotationListener
     */
    protected void setMapAnnotationListener(final SKAnnotationListener annotationListener) {
        renderer.annotationListener = annotationListener;
    }

    /**
     * @return The map annotation listener that is currently assigned to the map view
     */
    public SKAnnotationListener getMapAnnotationListener() {
        return renderer.annotationListener;
    }

    /**
     * Sets the listener for the screenshot
     *
     * @param screenShotListener The screenshot listener to set
     */
    protected void setMapScreenshotListener(final SKMapScreenshotListener screenShotListener) {
        renderer.screenshotListener = screenShotListener;
    }

    /**
     * Return the map bounding box listener that is currently assigned to the map view
     */
    public SKMapBoundingBoxListener getMapBoundingBoxListener() {
        return renderer.boundingBoxListener;
    }

    protected void setMapBoundingBoxListener(SKMapBoundingBoxListener mapBoundingBoxListener) {
        this.renderer.boundingBoxListener = mapBoundingBoxListener;
    }

    /**
     * @return The map screenshot listener currently assigned to the map view
     */
    public SKMapScreenshotListener getMapScreenshotListener() {
        return renderer.screenshotListener;
    }

    /**
     * Set the map tap listener
     *
     * @param mapTapListener The map tap listener to set
     */
    protected void setMapTapListener(final SKMapTapListener mapTapListener) {
        renderer.mapTapListener = mapTapListener;
    }

    /**
     * @return the map tap listener currently assigned to the map view
     */
    public SKMapTapListener getMapTapListener() {
        return renderer.mapTapListener;
    }

    /**
     * Set the internet connection listener
     *
     * @param internetConnectionListener The listener to set
     */
    protected void setInternetConnectionListener(SKInternetConnectionListener internetConnectionListener) {
        renderer.internetConnectionListener = internetConnectionListener;
    }

    /**
     * @return the internet connection listener currently assigned to the map view
     */
    public SKInternetConnectionListener getInternetConnectionListener() {
        return renderer.internetConnectionListener;
    }

    protected void setGLInitializationListener(SKGLInitializationListener glInitializationListener) {
        renderer.glInitializationListener = glInitializationListener;
    }

    public SKGLInitializationListener getGLInitializationListener() {
        return renderer.glInitializationListener;
    }

    /**
     * Set the pan listener
     *
     * @param panListener The listener for the map panning
     */
    protected void setPanListener(final SKPanListener panListener) {
        renderer.panListener = panListener;
    }

    /**
     * @return The map pan listener currently assigned to the map view
     */
    public SKPanListener getPanListener() {
        return renderer.panListener;
    }

    /**
     * Set the map zoom listener
     *
     * @param zoomListener The zoom listener
     */
    protected void setZoomListener(final SKZoomListener zoomListener) {
        renderer.zoomListener = zoomListener;
    }

    /**
     * @return The map zoom listener currently assigned to the map view
     */
    public SKZoomListener getZoomListener() {
        return renderer.zoomListener;
    }

    /**
     * Returns the map's compass listener that is currently assigned to the view
     *
     * @return The listener
     */
    public SKCompassListener getCompassListener() {
        return renderer.compassListener;
    }

    /**
     * @param compassListener The map compass listener to set
     */
    protected void setCompassListener(final SKCompassListener compassListener) {
        renderer.compassListener = compassListener;
    }

    /**
     * Returns the map's internationalization listener that is currently assigned to the view
     *
     * @return The listener
     */
    public SKMapInternationalisationListener getInternationalisationListener() {
        return renderer.internationalisationListener;
    }

    /**
     * @param internationalisationListener The map's internationalization listener to set
     */
    protected void setInternationalisationListener(final SKMapInternationalisationListener internationalisationListener) {
        renderer.internationalisationListener = internationalisationListener;
    }

    /**
     * Return the map's region changed listener that is currently assigned to the view
     *
     * @return The listener
     */
    public SKMapRegionChangedListener getMapRegionChangedListener() {
        return renderer.regionChangedListener;
    }

    /**
     * @param mapRegionChangedListener The map region changed listener to set
     */
    protected void setMapRegionChangedListener(final SKMapRegionChangedListener mapRegionChangedListener) {
        renderer.regionChangedListener = mapRegionChangedListener;
    }

    /**
     * Returns the debug listener that is currently assigned to the map view
     *
     * @return The listener
     */
    public SKDebugListener getDebugListener() {
        return renderer.debugListener;
    }

    /**
     * Set the debug listener on the map surface view.
     *
     * @param debugListener The debug listener to use
     */
    protected void setDebugListener(final SKDebugListener debugListener) {
        renderer.debugListener = debugListener;
    }

    /**
     * @return The map current position selected listener that is currently assigned to the map view
     */
    protected SKCurrentPositionSelectedListener getCurrentPositionSelectedListener() {
        return renderer.currentPositionSelectedListener;
    }

    /**
     * Set the listener for when the current position is selected on the map
     */
    public void setCurrentPositionSelectedListener(
            final SKCurrentPositionSelectedListener currentPositionSelectedListener) {
        renderer.currentPositionSelectedListener = currentPositionSelectedListener;
    }

    /**
     * Returns the current map object listener that is assigned to the map view
     *
     * @return The map object listener
     */
    public SKObjectSelectedListener getObjectSelectedListener() {
        return renderer.objectSelectedListener;
    }

    /**
     * Set the object selected listener
     *
     * @param objectSelectedListener
     */
    protected void setObjectSelectedListener(final SKObjectSelectedListener objectSelectedListener) {
        renderer.objectSelectedListener = objectSelectedListener;
    }

    /**
     * @return The current POI listener that is assigned to the map view
     */
    public SKPOIListener getPoiListener() {
        return renderer.poiListener;
    }

    /**
     * @param poiListener The listener to set
     */
    protected void setPoiListener(final SKPOIListener poiListener) {
        this.renderer.poiListener = poiListener;
    }

    public SKViewModeChangedListener getViewModeChangedListener() {
        return renderer.viewModeChangedListener;
    }

    protected void setViewModeChangedListener(final SKViewModeChangedListener viewModeChangedListener) {
        this.renderer.viewModeChangedListener = viewModeChangedListener;
    }

    public void setRealReachListener(final SKRealReachListener realreachListener) {
        renderer.realReachListener = realreachListener;
    }

    /**
     * Set the map action listener
     */
    protected void setMapActionListener(final SKMapActionListener mapActionListener) {
        renderer.mapActionListener = mapActionListener;
    }

    /**
     * Set the elevation listener
     */
    public void setElevationListener(final SKElevationListener elevationListener) {
        this.elevationListener = elevationListener;
    }

    /**
     * Converts a coordinate to a point on the screen
     *
     * @param coordinate the coordinate to convert
     * @return The screen point; null if the conversion failed
     */
    public SKScreenPoint coordinateToPoint(final SKCoordinate coordinate) {
        if (coordinate != null) {
            // convert the coordinates to screen coordinates
            double[] location = renderer.gpstoscreen(coordinate.getLongitude(), coordinate.getLatitude());
            if (location != null) {
                return new SKScreenPoint((float) location[0], (float) location[1]);
            }
        }

        return null;
    }

    /**
     * Converts a point on the screen to a coordinate
     *
     * @param screenPoint the screen point to convert
     * @return The coordinate; null if the conversion failed
     */
    public SKCoordinate pointToCoordinate(final SKScreenPoint screenPoint) {
        SKCoordinate skCoordinate = null;
        if (screenPoint != null) {
            double[] location = renderer.screentogps(screenPoint.getX(), screenPoint.getY());
            if (location != null) {
                // The renderer returns longitude at index 0 and latitude at index 1, so they are
                // swapped into the SKCoordinate constructor.
                skCoordinate = new SKCoordinate(location[1], location[0]);
            }
        }

        return skCoordinate;
    }

    /**
     * Animate the map to the new zoom level specified. The zoom operation will zoom on the center of the screen.
     *
     * @param newZoomLevel The new zoom level
     */
    public void animateToZoomLevel(final float newZoomLevel) {
        SKLogging.writeLog("SKMapSurfaceView", " animateToZoomLevel " + newZoomLevel,
                SKLogging.LOG_DEBUG);
        // stop any ongoing animations
        renderer.stopAnimations();
        final float currentLevel = getZoomLevel();
        // Zooming in is anchored at the current map centre's screen point. Zooming out uses the
        // renderer's own anchor. The duration is 250 ms per level, so a difference of 2.7 gives
        // 675 ms.
        if (newZoomLevel > currentLevel) {
            final float realZoom = newZoomLevel - currentLevel;
            // getting the center of the view
            final SKCoordinate mapCenter = getMapCenter();
            // If the centre or its screen point cannot be computed, no zoom-in happens, but a
            // render is still requested.
            if (mapCenter != null) {
                final SKScreenPoint screenPoint = coordinateToPoint(mapCenter);
                if (screenPoint != null) {
                    renderer.zoominat(screenPoint.getX(), screenPoint.getY(), realZoom, true, (int) (realZoom * 250));
                }
            }
        } else {
            final float realZoom = currentLevel - newZoomLevel;
            renderer.zoomout(realZoom, true, (int) (realZoom * 250));
        }
        requestRender();
    }

    /**
     * Animate the map view on the specified bearing, with or without an animation, and with specified duration.
     *
     * @param bearing   The new map angle
     * @param animate   Set animation on or off as you desire
     * @param duration  The duration of the animation
     */
    public void animateToBearing(final float bearing, final boolean animate, final int duration) {
        SKLogging.writeLog("SKMapSurfaceView", " animateToBearing " + bearing + "; duration " + duration,
                SKLogging.LOG_DEBUG);
        // stop any ongoing animations
        renderer.stopAnimations();
        renderer.setangle(bearing, animate, duration);

        requestRender();
    }

    /**
     * Animate the map view to the desired coordinate.
     *
     * @param coordinate The new coordinate
     * @param duration   The duration of the animation
     */
    public void animateToLocation(final SKCoordinate coordinate, final int duration) {
        if (coordinate != null) {
            SKLogging.writeLog("SKMapSurfaceView", " animateToLocation " + coordinate.toString() + "; duration "
                    + duration, SKLogging.LOG_DEBUG);
            renderer.stopanimation(SKAnimationType.POSITION.getValue());
            // A duration of 0 or less means an immediate jump; any positive duration animates.
            if (duration <= 0) {
                renderer.setviewposition(coordinate.getLongitude(), coordinate.getLatitude(), false, duration);
            } else {
                renderer.setviewposition(coordinate.getLongitude(), coordinate.getLatitude(), true, duration);
            }
            // update current region
            renderer.currentRegion = new SKCoordinateRegion(coordinate, getZoomLevel());
            requestRender();
        }
    }

    /**
     * Center on the current position of the user with the supplied zoom level
     *
     * @param zoomLevel The zoom level for the centering
     * @param animate   Set animation on/off
     * @param duration  The duration of the animation
     */
    public void centerOnCurrentPosition(final float zoomLevel, final boolean animate, final int duration) {
        SKLogging.writeLog("SKMapSurfaceView", " centerOnCurrentPosition; zoom " + zoomLevel + "; smooth" + animate
                + "; duration " + duration, SKLogging.LOG_DEBUG);
        // stop any ongoing animations
        renderer.stopAnimations();
        renderer.centeronposition(zoomLevel, animate, duration);
        // The region is updated from the last known GPS position, if any. Without a position, the
        // renderer still centres but currentRegion keeps its old value.
        SKPosition position = SKPositionerManager.getInstance().getCurrentGPSPosition(false);
        if (position != null) {
            // update current region
            renderer.currentRegion = new SKCoordinateRegion(position.getCoordinate(), zoomLevel);
        }

        requestRender();
    }

    /**
     * Set the coordinate in {@link SKCoordinate} as the user's current position on the map.
     *
     * @param coordinate the coordinate in {@link SKCoordinate}
     * @param zoom       the zoom level
     * @param animate    <code>true</code> to animate the position <code>false</code> otherwise
     */
    public void setPositionAsCurrent(final SKCoordinate coordinate,
                                     final float zoom,
                                     final boolean animate) {
        renderer.stopanimation(SKAnimationType.POSITION.getValue());
        renderer.setposition(coordinate.getLongitude(), coordinate.getLatitude(), zoom, animate);
    }

    /**
     * Verify if the map surface view was created and is ready for being interracted
     *
     * @return True if the surface view is ready, false otherwise
     */
    protected boolean isMapSurfaceCreated() {
        return renderer.surfaceReady;
    }

    /**
     * Method used to add POIs on the map ( BY NOT USING annotations or graphic objects )
     *
     * @param customPOIs
     */
    public void addCustomPOIs(final List<SKMapCustomPOI> customPOIs) {
        SKLogging.writeLog("SKMapSurfaceView", "Add custom POIs ", SKLogging.LOG_DEBUG);
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                if (customPOIs != null && customPOIs.size() > 0) {
                    int size = customPOIs.size();
                    int[] identifiers = new int[size];
                    double[] xCoordinates = new double[size];
                    double[] yCoordinates = new double[size];
                    int[] poiTypes = new int[size];
                    int[] poiCategories = new int[size];
                    int[] minZoomNeeded = new int[size];
                    int counter = 0;
                    for (SKMapCustomPOI customPOI : customPOIs) {
                        // In the batch path, every POI is put into customObjects before the
                        // renderer is called, whatever the renderer returns. A POI with no
                        // location, or whose conversion returns null, is sent with coordinates 0,
                        // 0.
                        mapSurfaceView.customObjects.put(customPOI.getUniqueID(), customPOI);
                        identifiers[counter] = customPOI.getUniqueID();
                        double[] coords = null;
                        if (customPOI.getLocation() != null) {
                            coords = mapSurfaceView.renderer.gpstomercator(customPOI.getLocation().getLongitude(),
                                    customPOI.getLocation().getLatitude());
                        }
                        if (coords != null) {
                            xCoordinates[counter] = coords[0];
                            yCoordinates[counter] = coords[1];
                        }

                        poiTypes[counter] = customPOI.getPoiType().getValue();
                        poiCategories[counter] = customPOI.getCategory().getValue();
                        minZoomNeeded[counter] = customPOI.getMinZoomLevel();
                        counter++;
                    }

                    SKLogging.writeLog("SKMapSurfaceView", "ADD CUSTOM POIS MAP VISIBLE ??? " + getVisibility() + " " + mapVisible,
                            SKLogging.LOG_ERROR);
                    // save the custom objects/annotations to the cache state
                    if (!mapVisible) {
                        SKLogging.writeLog("SKMapSurfaceView", "Add custom POIs << map is not visilbe " + customObjects,
                                SKLogging.LOG_DEBUG);
                        if (mapSurfaceView.customObjects.values() != null
                                && mapSurfaceView.cacheState != null) {
                            CopyOnWriteArrayList<Object> newList = new CopyOnWriteArrayList<Object>(mapSurfaceView.customObjects.values());
                            mapSurfaceView.cacheState.annotations = new CopyOnWriteArrayList<Object>(newList);
                        }
                    }

                    // the POIs are sent to the renderer in chunks of 450
                    SKLogging.writeLog("SKMapSurfaceView", "splitAndAddCustomPois  ", SKLogging.LOG_DEBUG);
                    // The renderer receives custom POIs in fixed batches of 450. For example, 1000
                    // POIs give nrTimes = 2 full batches (900) and a remainder of 100, which the
                    // block after this loop sends. The temp arrays are allocated once and reused
                    // for every full batch, so each System.arraycopy overwrites all 450 slots.
                    int arraySize = 450;
                    int nrTimes = identifiers.length / arraySize;
                    double[] tempYCoordinates = new double[arraySize];
                    double[] tempXCoordinates = new double[arraySize];
                    int[] tempIdentifiers = new int[arraySize];
                    int[] tempPoiTypes = new int[arraySize];
                    int[] tempPoiCategories = new int[arraySize];
                    int[] tempMinZoomNeeded = new int[arraySize];
                    for (int i = 0; i < nrTimes; i++) {
                        System.arraycopy(identifiers, i * arraySize, tempIdentifiers, 0, arraySize);
                        System.arraycopy(xCoordinates, i * arraySize, tempXCoordinates, 0, arraySize);
                        System.arraycopy(yCoordinates, i * arraySize, tempYCoordinates, 0, arraySize);
                        System.arraycopy(poiTypes, i * arraySize, tempPoiTypes, 0, arraySize);
                        System.arraycopy(poiCategories, i * arraySize, tempPoiCategories, 0, arraySize);
                        System.arraycopy(minZoomNeeded, i * arraySize, tempMinZoomNeeded, 0, arraySize);
                        for (int j = 0; j < arraySize; j++) {
                            // category 0 is sent to the renderer as 65
                            if (tempPoiCategories[j] == 0) {
                                // A category value of 0 is replaced by 65 before it reaches the
                                // renderer. Every POI path in this class (batch, remainder and
                                // single add) applies the same substitution, so they must stay in
                                // step.
                                tempPoiCategories[j] = 65;
                            }
                            mapSurfaceView.renderer.addsearchresultpoi(tempPoiTypes[j], tempPoiCategories[j], tempXCoordinates[j],
                                    tempYCoordinates[j], tempIdentifiers[j], 0, tempMinZoomNeeded[j]);
                        }
                    }

                    // The remainder is what integer division left over: length minus nrTimes *
                    // 450. Fresh arrays sized exactly to the remainder are allocated here, so no
                    // stale entries from the last full batch are sent. When the length is an exact
                    // multiple of 450, rest is 0 and this block is skipped.
                    int rest = identifiers.length - nrTimes * arraySize;
                    if (rest > 0) {
                        tempIdentifiers = new int[rest];
                        tempXCoordinates = new double[rest];
                        tempYCoordinates = new double[rest];
                        tempPoiTypes = new int[rest];
                        tempPoiCategories = new int[rest];
                        tempMinZoomNeeded = new int[rest];
                        System.arraycopy(identifiers, nrTimes * arraySize, tempIdentifiers, 0, rest);
                        System.arraycopy(xCoordinates, nrTimes * arraySize, tempXCoordinates, 0, rest);
                        System.arraycopy(yCoordinates, nrTimes * arraySize, tempYCoordinates, 0, rest);
                        System.arraycopy(poiTypes, nrTimes * arraySize, tempPoiTypes, 0, rest);
                        System.arraycopy(poiCategories, nrTimes * arraySize, tempPoiCategories, 0, rest);
                        System.arraycopy(minZoomNeeded, nrTimes * arraySize, tempMinZoomNeeded, 0, rest);
                        for (int j = 0; j < tempPoiTypes.length; j++) {
                            // category 0 is sent to the renderer as 65
                            if (tempPoiCategories[j] == 0) {
                                tempPoiCategories[j] = 65;
                            }
                            mapSurfaceView.renderer.addsearchresultpoi(tempPoiTypes[j], tempPoiCategories[j], tempXCoordinates[j],
                                    tempYCoordinates[j], tempIdentifiers[j], 0, tempMinZoomNeeded[j]);
                        }
                    }
                }
            }
        });

        requestRender();
    }

    /**
     * Method used to add POIs on the map ( BY NOT USING annotations or graphic objects )
     *
     * @param customPOI
     */
    public void addCustomPOI(final SKMapCustomPOI customPOI) {
        if (customPOI != null) {
            // An existing POI with the same ID is deleted first. Both the delete and this add are
            // queued on the GL thread, so they run in that order.
            deleteCustomPOI(customPOI.getUniqueID());
            SKLogging.writeLog("SKMapSurfaceView", "Add custom poi with id " + customPOI.getUniqueID(),
                    SKLogging.LOG_DEBUG);
            final SKMapSurfaceView mapSurfaceView = this;
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    double[] coords = mapSurfaceView.renderer.gpstomercator(customPOI.getLocation().getLongitude(),
                            customPOI.getLocation().getLatitude());
                    int category = customPOI.getCategory().getValue();
                    if (category == 0) {
                        category = 65;
                    }
                    boolean result = mapSurfaceView.renderer.addsearchresultpoi(customPOI.getPoiType().getValue(),
                            category, coords[0], coords[1], customPOI.getUniqueID(), 0, customPOI.getMinZoomLevel());
                    mapSurfaceView.requestRender();
                    // The object is tracked in customObjects only if the renderer accepted it.
                    // While the map is not visible, the cache annotation list is replaced with a
                    // copy of the current objects.
                    if (result) {
                        mapSurfaceView.customObjects.put(customPOI.getUniqueID(), customPOI);
                        // save custom objects to the cache state
                        if (!mapVisible) {
                            SKLogging.writeLog("SKMapSurfaceView", "Add custom POs << map is not visilbe ",
                                    SKLogging.LOG_DEBUG);
                            if (mapSurfaceView.customObjects.values() != null
                                    && mapSurfaceView.cacheState != null) {
                                mapSurfaceView.cacheState.annotations = new CopyOnWriteArrayList<Object>(mapSurfaceView.customObjects.values());
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * This method will attempt to bring to front a specific annotation
     *
     * @param annotationId The id of the annotation to bring to front
     * @return True if the id was found in the map, false otherwise
     */
    public boolean bringToFrontAnnotationWithID(final int annotationId) {
        final boolean broughtToFront = renderer.bringtofrontcustompoi(annotationId, true);
        SKLogging.writeLog("SKMapSurfaceView", " bringToFrontAnnotationWithID  " + annotationId + " broughtToFront="
                + broughtToFront, SKLogging.LOG_ERROR);
        requestRender();
        return broughtToFront;
    }

    /**
     * Set the icon for the current position on the map
     *
     * @param ccpView
     */
    public void setCurrentPositionIconFromView(final View ccpView) {
        // A view that was never laid out reports a measured size of 0. It is given wrap-content
        // params and measured unconstrained here, so the power-of-two size below has real
        // dimensions to work from.
        if (ccpView.getMeasuredWidth() == 0 || ccpView.getMeasuredHeight() == 0) {
            ccpView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ccpView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        final int width = ccpView.getMeasuredWidth();
        final int height = ccpView.getMeasuredHeight();
        /*
           The bitmap that will be put in the gl thread will be power of two on both dimensions.
           The icon is drawn on a square texture. The largest of the width/height will be used
         */
        final int squaredAndpowerOfTwo = getPowerOfTwoAtLeast(width, height);

        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                Bitmap chachedBitmap;
                final int hashCodeView = ccpView.hashCode();
                if (mapSurfaceView.ccpBitmapCache.get(hashCodeView) == null) {
                    SKLogging.writeLog("SKMapSurfaceView", "Bitmap DOESN'T EXIST " + squaredAndpowerOfTwo + " " + width + " " + height, SKLogging.LOG_DEBUG);
                    // The bitmap is created and drawn on the GL thread from the view's
                    // unconstrained measurement. The layout call before draw is needed, or the
                    // view would draw with zero bounds.
                    Bitmap firstbitmap = getCCPBitmapFromView(ccpView);
                    chachedBitmap = firstbitmap;
                    mapSurfaceView.ccpBitmapCache.put(String.valueOf(hashCodeView), chachedBitmap);
                } else {
                    SKLogging.writeLog("SKMapSurfaceView", "Bitmap  EXISTS ", SKLogging.LOG_DEBUG);
                    chachedBitmap = mapSurfaceView.ccpBitmapCache.get(hashCodeView);
                }

                byte[] arrayPixels = getBytesFromBitmap(getBitmapWithShadow(chachedBitmap, squaredAndpowerOfTwo));

                // The custom pixel data must be uploaded before the icon type is switched to
                // CCP_CUSTOM, so the renderer has a texture to show when the type changes.
                mapSurfaceView.renderer.setcustomccpiconfromarray(arrayPixels, squaredAndpowerOfTwo, squaredAndpowerOfTwo);
                mapSurfaceView.renderer.setccpicon(SKCurrentPositionIconArrowType.CCP_CUSTOM.getValue());
                mapSurfaceView.requestRender();
            }
        });
    }

    /**
     * Draws the view into a bitmap of its unconstrained measured size.
     *
     * @param ccpView the view to draw
     * @return the bitmap of the view
     */
    static Bitmap getCCPBitmapFromView(final View ccpView) {
        ccpView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        Bitmap firstbitmap = Bitmap.createBitmap(ccpView.getMeasuredWidth(), ccpView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(firstbitmap);
        ccpView.layout(0, 0, ccpView.getMeasuredWidth(), ccpView.getMeasuredHeight());
        ccpView.draw(canvas);
        return firstbitmap;
    }

    /**
     * Draws the bitmap centred on a transparent square, as the GL textures need it.
     *
     * @param cachedBitmap         the bitmap to draw
     * @param squaredAndpowerOfTwo the side of the square, a power of two
     * @return the square bitmap
     */
    static Bitmap getBitmapWithShadow(final Bitmap cachedBitmap, final int squaredAndpowerOfTwo) {
        /*
         * draw the cached bitmap onto a new bitmap
         */
        Bitmap newBitmap = Bitmap.createBitmap(squaredAndpowerOfTwo,
                squaredAndpowerOfTwo, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears the square to fully transparent so the margins around the centred bitmap
        // carry alpha 0 in the texture.
        newCanvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        // Centres the view bitmap in the square. For example, a 40x24 bitmap on a 64
        // square is drawn at (12, 20). Integer division truncates, so an odd difference
        // puts the extra pixel on the right or bottom.
        newCanvas.drawBitmap(cachedBitmap, squaredAndpowerOfTwo / 2 - cachedBitmap.getWidth() / 2, squaredAndpowerOfTwo / 2 - cachedBitmap.getHeight() / 2, paint);
        return newBitmap;
    }

    /**
     * Extracts the pixels of the bitmap as RGBA bytes.
     *
     * @param newBitmap the bitmap
     * @return four bytes a pixel, red, green, blue and alpha, row after row
     */
    static byte[] getBytesFromBitmap(final Bitmap newBitmap) {
        /*
         * extract bytes from bitmap
         */
        byte[] arrayPixels = new byte[newBitmap.getWidth() * newBitmap.getHeight() * 4];
        int arrayIndex = 0;
        final int[] pixels = new int[newBitmap.getWidth() * newBitmap.getHeight()];
        newBitmap.getPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        for (int pixelCounter = 0; pixelCounter < pixels.length; pixelCounter++) {
            arrayPixels[arrayIndex++] = (byte) Color.red(pixels[pixelCounter]);
            arrayPixels[arrayIndex++] = (byte) Color.green(pixels[pixelCounter]);
            arrayPixels[arrayIndex++] = (byte) Color.blue(pixels[pixelCounter]);
            arrayPixels[arrayIndex++] = (byte) Color.alpha(pixels[pixelCounter]);
        }
        return arrayPixels;
    }

    /**
     * Set pulse animation settings on current position icon
     *
     * @param pulseAnimationSettings
     * @return
     */
    public boolean setCurrentPositionIconPulseAnimation(SKPulseAnimationSettings pulseAnimationSettings) {
        return renderer.setccpanimation(pulseAnimationSettings.getAnimationType().getValue(), pulseAnimationSettings
                        .getAnimationEasingType().getValue(), pulseAnimationSettings.getDuration(),
                pulseAnimationSettings.isContinuous(), pulseAnimationSettings.getSpan(),
                pulseAnimationSettings.getDurationOut(), pulseAnimationSettings.getColor());
    }

    /**
     * Stop pulse animation on current position icon
     *
     * @return
     */
    public boolean stopCurrentPositionIconPulseAnimation() {
        return renderer.stopccpanimation();
    }

    /**
     * @param shouldShowAccuracyCircle true if accuracy circle should be shown false otherwise
     */
    public void showAccuracyCircle(boolean shouldShowAccuracyCircle) {
        this.accuracyCircleShown = shouldShowAccuracyCircle;
        renderer.showaccuracycircle(shouldShowAccuracyCircle);
    }

    /**
     * Add an annotation to the map either with default icon or loaded from provided annotation view
     *
     * @param annotation       The annotation to be displayed.
     * @param animationSetting The animation to be used for the annotation. See {@link SKAnimationSettings}
     */
    public void addAnnotation(final SKAnnotation annotation, final SKAnimationSettings animationSetting) {
        if (annotation != null) {
            SKLogging.writeLog("SKMapSurfaceView", " Add annotation using ID =  " + annotation.getUniqueID(),
                    SKLogging.LOG_DEBUG);
            // delete the annotation if it already exists using the identifier
            deleteAnnotation(annotation.getUniqueID());
            if (annotation.getAnnotationView() != null && annotation.getAnnotationView().getView() != null) {
                SKLogging.writeLog("SKMapSurfaceView", "@addAnnotationFromView ", SKLogging.LOG_DEBUG);
                // the coordinate from the annotation
                final SKCoordinate coordinate = annotation.getLocation();
                if (coordinate != null) {
                    final SKAnnotationView annotationView = annotation.getAnnotationView();
                    if (annotationView != null) {
                        // View-based annotations are measured and laid out on the main thread,
                        // because Android views must be touched there. Only if that succeeds is
                        // addAnnotationFromView called, still on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                boolean success = false;
                                try {
                                    // lay out the annotation view before it is rendered
                                    final View view = annotationView.getView();
                                    view.setDrawingCacheEnabled(true);
                                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                    success = true;
                                } catch (Exception ex) {
                                    SKLogging.writeLog("SKMapSurfaceView",
                                            "Attempt to add annotation causes native crash ",
                                            SKLogging.LOG_ERROR);
                                    Log.e("SKMapSurfaceView", "adding annotation caused ", ex);
                                }

                                if (success) {
                                    addAnnotationFromView(annotation, coordinate);
                                }
                            }
                        });
                    }
                }
            } else {
                SKLogging.writeLog("SKMapSurfaceView", "addAnnotationWithTextureId  ", SKLogging.LOG_DEBUG);
                queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        // Annotations without a view are added on the GL thread by type. They are
                        // tracked in customObjects only when the renderer reports success.
                        boolean result = renderer.addcustompoi(annotation.getUniqueID(), annotation.getLocation().getLatitude(),
                                annotation.getLocation().getLongitude(), annotation.getAnnotationType(), annotation.getMininumZoomLevel());
                        if (result) {
                            customObjects.put(annotation.getUniqueID(), annotation);
                            // save custom objects to the cache state
                            if (!mapVisible) {
                                SKLogging.writeLog("SKMapSurfaceView",
                                        "Add annotation << map is not visilbe ",
                                        SKLogging.LOG_DEBUG);
                                if (customObjects.values() != null && cacheState != null) {
                                    // Assigned here is the live values view of the concurrent map,
                                    // not a copy, so later changes to customObjects are reflected
                                    // in the cache.
                                    cacheState.annotations = customObjects.values();
                                }
                            }
                        } else {
                            SKLogging.writeLog("SKMapSurfaceView",
                                    "Failed to add annotation ",
                                    SKLogging.LOG_ERROR);
                        }
                        requestRender();
                    }
                });
            }
        }
    }

    /**
     * This method will add an annotation from the supplied view, using its render info metadata.
     *
     * @param annotation The annotation to add
     * @param coordinate The coordinate where the annotation should be added
     */
    private void addAnnotationFromView(final SKAnnotation annotation, final SKCoordinate coordinate) {
        SKLogging.writeLog("SKMapSurfaceView", "Add annotation with ID = " + annotation.getUniqueID(),
                SKLogging.LOG_DEBUG);
        SKAnnotation.RenderInfo renderInfo = annotation.extractRenderInfoMetadata();
        if (renderInfo != null) {
            SKLogging.writeLog("SKMapSurfaceView", "Set annotation using texture file _" + renderInfo.textureId + "_",
                    SKLogging.LOG_DEBUG);
            int result = renderer.addannotation(renderInfo.textureId, renderInfo.annotationWidth,
                    renderInfo.annotationHeight, coordinate.getLatitude(), coordinate.getLongitude(),
                    annotation.getEdgeInsets().getRight(), annotation.getEdgeInsets().getTop(), annotation.getEdgeInsets().getLeft(),
                    annotation.getEdgeInsets().getBottom(), annotation.getOffset(), annotation.getMininumZoomLevel());

            // The renderer returns -1 on failure; any other value means the annotation was placed
            // and is now tracked.
            if (result != -1) {
                customObjects.put(annotation.getUniqueID(), annotation);

                // update the annotation's render info
                annotation.updateRenderInfo(new SKAnnotation.RenderInfo(renderInfo.textureId,
                        renderInfo.annotationWidth, renderInfo.annotationHeight, renderInfo.annotationViewHashCode));

                // save custom objects to the cache state
                if (!mapVisible) {
                    SKLogging.writeLog("SKMapSurfaceView", "Add annotation << map is not visilbe ",
                            SKLogging.LOG_DEBUG);
                    if (customObjects.values() != null && cacheState != null) {
                        cacheState.annotations = customObjects.values();
                    }
                }
            } else {
                SKLogging.writeLog("SKMapSurfaceView",
                        "Annotation with ID " + annotation.getUniqueID() + " was not added ", SKLogging.LOG_ERROR);
            }
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "Failed to retrieve annotation with ID " + annotation.getUniqueID()
                    + " after it was updated from view.", SKLogging.LOG_ERROR);
        }
    }

    /**
     * Computes the next power of two that is larger or equal to width and height.
     *
     * @param width  The width value
     * @param height The height value
     * @return the next power of two that is larger or equal to the largest value between width and height
     */
    static int getPowerOfTwoAtLeast(final int width, final int height) {
        // Returns the smallest power of two that is at least the larger side, starting from 2. For
        // example, width 45 and height 70 give 128, and 64 by 64 gives 64. Any value of 2 or less,
        // including 0 or a negative size, yields 2. The loop doubles with a shift, so a side above
        // 2^30 would overflow int.
        final int largestValue = Math.max(width, height);
        int result = 2;
        while (largestValue > result) {
            result <<= 1;
        }

        return result;
    }

    /**
     * Update the specified annotation on the map
     *
     * @param annotation The annotation instance to be updated
     */
    public void updateAnnotation(final SKAnnotation annotation) {
        SKLogging.writeLog("SKMapSurfaceView", "@updateAnnotation ", SKLogging.LOG_DEBUG);
        if (annotation != null) {
            Object object = annotation != null ? customObjects.get(annotation.getUniqueID()) : null;
            final SKAnnotationView annotationView = annotation.getAnnotationView();
            SKLogging.writeLog("SKMapSurfaceView", "@updateAnnotationWithTextureID " + annotation.toString(),
                    SKLogging.LOG_DEBUG);
            // convert the coordinate to mercator
            double[] mercatorCoords = renderer
                    .gpstomercator(annotation.getLocation().getLongitude(), annotation.getLocation().getLatitude());
            // The custom POI is moved at once by ID using Mercator coordinates. A view-based
            // annotation is then re-rendered on the main thread, which goes through
            // addAnnotationFromView again.
            renderer.updatecustompoi(annotation.getUniqueID(), mercatorCoords[0], mercatorCoords[1],
                    annotation.getAnnotationType(), annotation.getMininumZoomLevel(), 0, 0, 0, 0, null);
            requestRender();
            if (annotationView != null && annotationView.getView() != null) {
                SKLogging.writeLog("SKMapSurfaceView", "@updateAnnotationFromView " + annotation.toString(),
                        SKLogging.LOG_DEBUG);
                if (annotationView != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                View view = annotationView.getView();
                                view.setDrawingCacheEnabled(true);
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            } catch (Exception e) {
                                SKLogging.writeLog("SKMapSurfaceView",
                                        "Attempt to update annotation causes native crash ",
                                        SKLogging.LOG_ERROR);
                            }

                            // This re-add runs even if measuring or laying out the view threw an
                            // exception; the view is rendered again, not taken from its last texture.
                            annotation.updateRenderInfo(null);
                            addAnnotationFromView(annotation, annotation.getLocation());
                        }
                    });

                }
            }
        } else {
            SKLogging.writeLog("SKMapSurfaceView",
                    "@updateAnnotation - Please provided an annotation to be updated. ", SKLogging.LOG_WARNING);
        }

    }

    /**
     * This method will proceed to remove an individual annotation from the map by the annotation id
     *
     * @param annotationID The id of the annotation to be deleted
     */
    public void deleteAnnotation(final int annotationID) {
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                SKLogging.writeLog("SKMapSurfaceView", " deleteAnnotation with ID  " + annotationID, SKLogging.LOG_DEBUG);
                // Removal from customObjects and from the renderer happens together on the GL
                // thread, after any add requests queued earlier.
                mapSurfaceView.customObjects.remove(annotationID);
                if (!mapVisible) {
                    SKLogging.writeLog("SKMapSurfaceView",
                            "deleteAnnotation  << map is not visilbe ",
                            SKLogging.LOG_DEBUG);
                    if (mapSurfaceView.customObjects.values() != null
                            && mapSurfaceView.cacheState != null) {
                        mapSurfaceView.cacheState.annotations = mapSurfaceView.customObjects.values();
                    }
                }
                mapSurfaceView.renderer.deletecustompoi(annotationID);

                requestRender();
            }
        });

    }

    /**
     * Retrieve all annotations from the map
     *
     * @return The received list of annotations which is a snapshot of the current state of the map
     */
    public List<SKAnnotation> getAllAnnotations() {
        // A copy of the values is taken so that iteration is not affected by concurrent adds or
        // deletes on the GL thread.
        Collection<Object> values = new CopyOnWriteArrayList<Object>(customObjects.values());
        List<SKAnnotation> annotationList = new ArrayList<SKAnnotation>();
        for (final Object object : values) {
            if (object instanceof SKAnnotation) {
                annotationList.add((SKAnnotation) object);
            }
        }

        return annotationList;
    }

    /**
     * Retrieve all custom pois from the map
     *
     * @return The received list of custom pois which is a snapshot of the current state of the map
     */
    public List<SKMapCustomPOI> getAllCustomPOIS() {
        Collection<Object> values = new CopyOnWriteArrayList<Object>(customObjects.values());
        List<SKMapCustomPOI> customPoiList = new ArrayList<SKMapCustomPOI>();
        for (final Object object : values) {
            if (object instanceof SKMapCustomPOI) {
                customPoiList.add((SKMapCustomPOI) object);
            }
        }

        return customPoiList;
    }

    /**
     * Deletes the custom poi from the map with the given id
     *
     * @param customPoiId
     */
    public void deleteCustomPOI(final int customPoiId) {
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                SKLogging.writeLog("SKMapSurfaceView", "Delete custom poi with id " + customPoiId,
                        SKLogging.LOG_DEBUG);
                mapSurfaceView.customObjects.remove(customPoiId);
                if (!mapVisible) {
                    SKLogging.writeLog("SKMapSurfaceView", "Delete custom poi << map is not visilbe ",
                            SKLogging.LOG_DEBUG);
                    if (mapSurfaceView.customObjects.values() != null
                            && mapSurfaceView.cacheState != null) {
                        mapSurfaceView.cacheState.annotations = mapSurfaceView.customObjects.values();
                    }
                }
                mapSurfaceView.renderer.deletecustompoi(customPoiId);
                requestRender();
            }
        });
    }

    /**
     * Deletes all annotations and custom pois
     */
    public void deleteAllAnnotationsAndCustomPOIs() {
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                SKLogging.writeLog("SKMapSurfaceView", " deleteAllAnnotationsAndCustomPOIs ", SKLogging.LOG_DEBUG);
                mapSurfaceView.customObjects.clear();
                if (!mapVisible) {
                    SKLogging.writeLog("SKMapSurfaceView", " deleteAllAnnotationsAndCustomPOIs << map is not visible ",
                            SKLogging.LOG_DEBUG);
                    // save custom objects to the cache state
                    if (mapSurfaceView.customObjects.values() != null
                            && mapSurfaceView.cacheState != null) {
                        mapSurfaceView.cacheState.annotations = mapSurfaceView.customObjects.values();
                    }
                }
                mapSurfaceView.renderer.deleteallcustompois();
                requestRender();
            }
        });
    }

    /**
     * Delete custom POIs from the map with the given IDs
     *
     * @param customPoiIDs
     */
    public void deleteCustomPois(final int[] customPoiIDs) {
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                SKLogging.writeLog("SKMapSurfaceView", " deleteCustomPois  ", SKLogging.LOG_DEBUG);
                if (customPoiIDs != null && customPoiIDs.length > 0) {
                    // the POIs are deleted in chunks of 450
                    int arraySize = 450;
                    // Deletion uses the same 450-entry batching as adding. Each full batch first
                    // removes its IDs from customObjects and then passes the whole 450-slot array
                    // to the renderer. The remainder array below holds only the leftover IDs, so
                    // no ID from a previous batch is deleted twice.
                    int nrTimes = customPoiIDs.length / arraySize;
                    int[] tempIdentifiers = new int[arraySize];
                    for (int i = 0; i < nrTimes; i++) {
                        System.arraycopy(customPoiIDs, i * arraySize, tempIdentifiers, 0, arraySize);
                        for (int j = 0; j < arraySize; j++) {
                            int currentIdentifier = tempIdentifiers[j];
                            mapSurfaceView.customObjects.remove(currentIdentifier);
                        }

                        mapSurfaceView.renderer.deletecustompois(tempIdentifiers);
                    }

                    // For example, 1000 IDs give two batches of 450 and a remainder of 100. An
                    // empty or null array never reaches here; it is logged in the else branch
                    // instead.
                    int rest = customPoiIDs.length - nrTimes * arraySize;
                    if (rest > 0) {
                        int[] restIds = new int[rest];
                        System.arraycopy(customPoiIDs, nrTimes * arraySize, restIds, 0, rest);
                        for (int poiId : restIds) {
                            mapSurfaceView.customObjects.remove(poiId);
                        }
                        mapSurfaceView.renderer.deletecustompois(restIds);
                    }

                    if (!mapVisible) {
                        SKLogging.writeLog("SKMapSurfaceView", " deleteCustomPois << map is not visilbe ",
                                SKLogging.LOG_DEBUG);
                        if (mapSurfaceView.customObjects.values() != null
                                && mapSurfaceView.cacheState != null) {
                            List<Object> objectList = new CopyOnWriteArrayList<Object>(mapSurfaceView.customObjects.values());
                            mapSurfaceView.cacheState.annotations = new CopyOnWriteArrayList<Object>(objectList);
                        }
                    }

                    requestRender();
                } else {
                    SKLogging.writeLog("SKMapSurfaceView", "Please provide a list of pois to be deleted ",
                            SKLogging.LOG_ERROR);
                }
            }

        });
    }

    /**
     * Sets to the map a zoom in step anchored at the given screenPoint with animation
     *
     * @param screenPoint
     */
    public void zoomInAt(final SKScreenPoint screenPoint) {
        if (renderer.pinchZoomEnabled) {
            SKLogging.writeLog("SKMapSurfaceView", "Zoom in at screenX=" + screenPoint.getX() + " ," + " screenY= "
                            + screenPoint.getY(),
                    SKLogging.LOG_DEBUG);
            // Each zoom-in step is 1.5 levels, animated over 500 ms, and only happens while
            // zooming is enabled.
            renderer.zoominat(screenPoint.getX(), screenPoint.getY(), 1.5f, true, 500);
            requestRender();
        }
    }

    /**
     * Returns the minimum bounding box to fit the given region
     *
     * @param region the map region
     * @return the minimum bounding box to fit the given region
     */
    public SKBoundingBox getBoundingBoxForRegion(final SKCoordinateRegion region) {
        SKBoundingBox boundingBox = null;
        if (region == null) {
            SKLogging.writeLog("SKMapSurfaceView", " @getBoundingBoxForRegion - region provided is null ",
                    SKLogging.LOG_WARNING);
        } else {
            if (region.getCenter() != null) {
                SKLogging.writeLog("SKMapSurfaceView", " @getBoundingBoxForRegion " + region.toString(),
                        SKLogging.LOG_DEBUG);
                final MapRenderer mapRenderer = this.renderer;
                // get the bounding box for the given zoom level
                int[] boundedBox = mapRenderer.getboundingboxbyzoom(region.getCenter().getLongitude(), region.getCenter()
                        .getLatitude(), mapRenderer.viewWidth, mapRenderer.viewHeight, region.getZoomLevel());
                if (boundedBox != null) {
                    // The array from the renderer holds Mercator corners as [left, top, right,
                    // bottom]. Converted pairs are longitude first, latitude second.
                    double[] topLeft = this.renderer.mercatortogps(boundedBox[0], boundedBox[1]);
                    double[] bottomRight = this.renderer.mercatortogps(boundedBox[2], boundedBox[3]);
                    boundingBox = new SKBoundingBox(new SKCoordinate(topLeft[1], topLeft[0]), new SKCoordinate(bottomRight[1], bottomRight[0]));
                }
            }
        }

        return boundingBox;
    }

    /**
     * Changes the visible region of the map to the center and zoom level of the given region.
     *
     * @param newRegion the new display region
     * @param animated  <code>true</code> to animate the change, <code>false</code> otherwise
     */
    public void changeMapVisibleRegion(final SKCoordinateRegion newRegion, final boolean animated) {
        if (newRegion != null) {
            if (animated) {
                // The animated change moves and zooms in parallel over 300 ms each; the
                // non-animated change jumps immediately.
                renderer.setviewposition(newRegion.getCenter().getLongitude(), newRegion.getCenter().getLatitude(), true, 300);
                renderer.setzoom(newRegion.getZoomLevel(), true, 300);
            } else {
                renderer.setviewposition(newRegion.getCenter().getLongitude(), newRegion.getCenter().getLatitude(), false, 0);
                renderer.setzoom(newRegion.getZoomLevel(), false, 0);
            }
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "@changeMapVisibleRegion  null region provided ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Changes the region to display so it contains the given boundingBox and the edge insets
     *
     * @param boundingBox the bounding box to fit in visible region
     * @param EdgeInsetsX the edge x inset
     * @param EdgeInsetsY the edge y inset
     */
    public void fitBoundingBox(final SKBoundingBox boundingBox, final int EdgeInsetsX, final int EdgeInsetsY,
                               final int normalWidth, final int normalHeight) {
        SKLogging.writeLog("SKMapSurfaceView", "@fitBoundingBox " + boundingBox, SKLogging.LOG_DEBUG);
        renderer.stopAnimations();
        final SKMapSurfaceView mapSurfaceView = this;
        // The bounding box is converted and applied on the GL thread after stopping animations,
        // with rotation fixed at 0.
        queueEvent(new Runnable() {

            @Override
            public void run() {
                double[] minXY = mapSurfaceView.renderer.gpstomercator(boundingBox.getTopLeft().getLongitude(),
                        boundingBox.getTopLeft().getLatitude());
                double[] maxXY = mapSurfaceView.renderer.gpstomercator(boundingBox.getBottomRight().getLongitude(),
                        boundingBox.getBottomRight().getLatitude());
                mapSurfaceView.renderer.setboundingbox(minXY[0], minXY[1], maxXY[0], maxXY[1],
                        0.0f, EdgeInsetsX, EdgeInsetsY, normalWidth, normalHeight);
                mapSurfaceView.requestRender();
            }
        });
    }

    /**
     * Sets the graphic representing the current positon
     *
     * @param ccpArrowType
     */
    public void setCurrentPositionIcon(SKCurrentPositionIconArrowType ccpArrowType) {
        renderer.setccpicon(ccpArrowType.getValue());
        requestRender();
    }


    /**
     * Returns the center of the view in the form of a search result
     *
     * @return
     */
    public SKSearchResult getViewportCenter() {
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The centre comes from the display size, not this view's size, so it matches the view
        // centre only when the map fills the display.
        final Display display = windowManager.getDefaultDisplay();
        SKSearchResult result = new SKSearchResult();
        result.setLocation(pointToCoordinate(new SKScreenPoint(display.getWidth() / 2, display.getHeight() / 2)));
        return result;
    }

    /**
     * Transforms gps coordinates into mercator coordinates
     *
     * @param location
     * @return
     */
    public double[] gpsToMercator(SKCoordinate location) {
        return renderer.gpstomercator(location.getLongitude(), location.getLatitude());
    }

    /**
     * Transforms mercator coordinates into gps coordinates
     *
     * @param x
     * @param y
     * @return
     */
    public SKCoordinate mercatorToGps(double x, double y) {
        double[] result = renderer.mercatortogps(x, y);
        return new SKCoordinate(result[1], result[0]);
    }

    /**
     * Transforms screen coordinates into mercator coordinates
     *
     * @param screenPoint
     * @return
     */
    public double[] screenToMercator(SKScreenPoint screenPoint) {
        return renderer.screentomercator(screenPoint.getX(), screenPoint.getY());
    }

    /**
     * Transforms mercator coordinates into screen coordinates
     *
     * @param x
     * @param y
     * @return
     */
    public double[] mercatorToScreen(double x, double y) {
        return renderer.mercatortoscreen(x, y);
    }

    /**
     * Retrieve the gps coordinate of the center of the map view
     *
     * @return
     */
    public SKCoordinate getMapCenter() {
        double[] gpsCoords = renderer.getviewpositiongps();
        // The null-safe path returns null when the renderer has no view position.
        return gpsCoords != null ? new SKCoordinate(gpsCoords[1], gpsCoords[0]) : null;
    }

    /**
     * Allows switching to a pre-loaded style
     *
     * @param styleCode
     */
    public void enableFastSwitchStyle(int styleCode) {
        loadFastSwitchStyle(styleCode);
    }

    /**
     * Removes the pre-loaded fast switch styles
     */
    public void disableFastSwitchStyle() {
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                mapSurfaceView.renderer.unloadfaststyle();
                mapSurfaceView.renderer.contextLost = false;
                requestRender();
                SKLogging.writeLog("SKMapSurfaceView", "UNLOAD FAST SWITCH STYLE ", SKLogging.LOG_DEBUG);
            }
        });
    }

    /**
     * Allows switching to a pre-loaded style
     *
     * @param styleIndex index of the pre-loaded style
     */
    public void setFastSwitchStyle(int styleIndex) {
        loadFastSwitchStyle(styleIndex);
    }

    /**
     * Switches the map style using a given directory.
     *
     * @param styleDirPath the style path
     */
    public void performFastSwitchToStyle(final String styleDirPath) {
        if (styleDirPath != null && !styleDirPath.equals("")) {
            final SKMapSurfaceView mapSurfaceView = this;
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    mapSurfaceView.renderer.fastswitchstyle(styleDirPath);
                    SKLogging.writeLog("SKMapSurfaceView", "FAST SWITCH  " + styleDirPath, SKLogging.LOG_DEBUG);
                }
            });
        }

    }

    /**
     * Perform the loading of a fast switch style
     *
     * @param selectedStyle The id of the style to be loaded
     */
    private void loadFastSwitchStyle(int selectedStyle) {
        // The style index passed in is zero-based, while the renderer's fast-style slots start at
        // 1. For example, index 0 loads slot 1.
        final int style = selectedStyle + 1;
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                mapSurfaceView.renderer.unloadfaststyle();
                mapSurfaceView.renderer.loadfaststyle(style);
                // contextLost is set to true while a fast style is loaded and reset to false when
                // the fast styles are unloaded.
                mapSurfaceView.renderer.contextLost = true;
                SKLogging.writeLog("SKMapSurfaceView", "UNLOAD FAST SWITCH STYLE ", SKLogging.LOG_DEBUG);
                SKLogging.writeLog("SKMapSurfaceView", "LOAD FAST SWITCH STYLE index " + style, SKLogging.LOG_DEBUG);
            }
        });
    }

    /**
     * Report a new heading to the map
     *
     * @param newHeading
     */
    public void reportNewHeading(double newHeading) {
        renderer.reportnewheading(newHeading);
    }

    /**
     * Report a new device orientation to allow the correct working of orientation modes
     *
     * @param orientation
     * @return
     */
    public boolean reportNewDeviceOrientation(SKOrientationType orientation) {
        return renderer.reportnewdeviceorientation(orientation.getValue());
    }

    /**
     * Returns the difference compared to the course
     *
     * @return
     */
    public double getDeltaCourse() {
        return renderer.deltaCourse;
    }

    public float getMapBearing() {
        bearing = renderer.getangle();
        return bearing;
    }

    /**
     * requests taking of a screenshot of the map
     *
     * @param includePins true if the annotations should be included in the screenshot
     */
    public void requestScreenshot(boolean includePins) {
        // A screenshot is taken on the next render pass. includePins is passed to the renderer as
        // the pending flag.
        this.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        renderer.screenshotRequested = true;
        renderer.screenshotPending = includePins;
        requestRender();
    }

    /**
     * adds a polygon to the map
     *
     * @param polygon the polygon
     * @return true if the polygon was added successfully false otherwise
     */
    public boolean addPolygon(SKPolygon polygon) {
        SKLogging.writeLog("SKMapSurfaceView", " Add polygon ", SKLogging.LOG_DEBUG);
        boolean success;
        double[] gpsX = new double[polygon.getNodes().size()];
        double[] gpsY = new double[polygon.getNodes().size()];
        int counter = 0;
        for (SKCoordinate coord : polygon.getNodes()) {
            gpsX[counter] = coord.getLongitude();
            gpsY[counter] = coord.getLatitude();
            counter++;
        }
        // Masked polygons also pass a masked object scale to the renderer; the plain variant does
        // not.
        if (polygon.isWithMask()) {
            success = renderer.addobjectmaskpolygon(polygon.getIdentifier(), gpsX, gpsY,
                    polygon.getColor(), polygon.getOutlineColor(), polygon.getOutlineSize(),
                    polygon.getMaskedObjectScale(), polygon.getOutlineDottedPixelsSolid(),
                    polygon.getOutlineDottedPixelsSkip());
        } else {
            success = renderer.addobjectpolygon(polygon.getIdentifier(), gpsX, gpsY,
                    polygon.getColor(), polygon.getOutlineColor(), polygon.getOutlineSize(),
                    polygon.getOutlineDottedPixelsSolid(), polygon.getOutlineDottedPixelsSkip());
        }

        // The overlay is recorded whether or not the renderer accepted it, so the restore path
        // will retry it later.
        overlays.put(polygon.getIdentifier(), polygon);
        if (cacheState != null) {
            cacheState.shapes = overlays;
        }
        requestRender();
        return success;
    }

    /**
     * adds a circle to the map
     *
     * @param circle the circle
     * @return true if the circle was added successfully false otherwise
     */
    public boolean addCircle(SKCircle circle) {
        SKLogging.writeLog("SKMapSurfaceView", " Add circle ", SKLogging.LOG_DEBUG);
        boolean success;
        if (circle.isWithMask()) {
            success = renderer.addobjectmaskcircle(circle.getIdentifier(), circle.getCircleCenter().getLongitude(),
                    circle.getCircleCenter().getLatitude(), circle.getRadius(), circle.getNumberOfPoints(),
                    circle.getColor(),
                    circle.getOutlineColor(), circle.getOutlineSize(), circle.getMaskedObjectScale(),
                    circle.getOutlineDottedPixelsSolid(), circle.getOutlineDottedPixelsSkip());
        } else {
            success = renderer.addobjectcircle(circle.getIdentifier(), circle.getCircleCenter().getLongitude(),
                    circle.getCircleCenter().getLatitude(), circle.getRadius(), circle.getNumberOfPoints(),
                    circle.getColor(),
                    circle.getOutlineColor(), circle.getOutlineSize(), circle.getOutlineDottedPixelsSolid(),
                    circle.getOutlineDottedPixelsSkip());
        }

        overlays.put(circle.getIdentifier(), circle);
        if (cacheState != null) {
            cacheState.shapes = overlays;
        }
        requestRender();
        return success;
    }

    /**
     * adds a polyline to the map
     *
     * @param polyline the polyline
     * @return true if the polyline was added successfully false otherwise
     */
    public boolean addPolyline(SKPolyline polyline) {
        SKLogging.writeLog("SKMapSurfaceView", " Add polyline ", SKLogging.LOG_DEBUG);
        boolean success;
        double[] gpsX = new double[polyline.getNodes().size()];
        double[] gpsY = new double[polyline.getNodes().size()];
        int counter = 0;
        for (SKCoordinate coord : polyline.getNodes()) {
            gpsX[counter] = coord.getLongitude();
            gpsY[counter] = coord.getLatitude();
            counter++;
        }
        // Line and outline widths are capped at 100; larger values are sent as 100. Smaller
        // values, including negative ones, pass through unchanged.
        int lineMaxsize = 100;
        int lineSize = polyline.getLineSize();
        if (lineSize > lineMaxsize) {
            lineSize = lineMaxsize;
        }
        SKLogging.writeLog("SKMapSurfaceView", " Polyline size is " + lineSize, SKLogging.LOG_DEBUG);
        int outLineSize = polyline.getOutlineSize();
        if (outLineSize > lineMaxsize) {
            outLineSize = lineMaxsize;
        }
        success = renderer.addobjectpolyline(polyline.getIdentifier(), gpsX, gpsY,
                polyline.getColor(), polyline.getOutlineColor(), lineSize, outLineSize,
                polyline.getOutlineDottedPixelsSolid(), polyline.getOutlineDottedPixelsSkip());
        overlays.put(polyline.getIdentifier(), polyline);
        if (cacheState != null) {
            cacheState.shapes = overlays;
        }
        requestRender();
        return success;
    }

    /**
     * Clears the overlay from the map
     *
     * @param objDefID the overlay identifier
     * @return true if the overlay was cleared successfully
     */
    public boolean clearOverlay(int objDefID) {
        SKLogging.writeLog("SKMapSurfaceView", "Clear overlay with id   " + objDefID, SKLogging.LOG_DEBUG);
        boolean success = renderer.removeobject(objDefID);
        overlays.remove(objDefID);
        if (cacheState != null) {
            cacheState.shapes = overlays;
        }
        requestRender();
        return success;
    }

    /**
     * Clears all the overlays from the map
     */
    public void clearAllOverlays() {
        SKLogging.writeLog("SKMapSurfaceView", "Clear all overlays ", SKLogging.LOG_DEBUG);
        renderer.removeallobjects();
        overlays.clear();
        if (cacheState != null) {
            // This empties the cache's annotation list as well as the shapes; a new list is set,
            // as the old one may be the live view of customObjects, which is left untouched.
            cacheState.annotations = new CopyOnWriteArrayList<Object>();
            cacheState.shapes.clear();
        }
        requestRender();
    }

    /**
     * calculates and displays the real reach of the given settings
     *
     * @param realReachSettings the real reach calculation settings
     * @return true if calculation and display was successful false otherwise
     */
    public boolean displayRealReachWithSettings(SKRealReachSettings realReachSettings) {
        boolean result = false;
        SKLogging.writeLog("SKMapSurfaceView", "@displayRealReachWithSettings " + realReachSettings.toString(),
                SKLogging.LOG_DEBUG);
        // The real reach layer is switched on only once, on the first display.
        // clearRealReachDisplay resets the flag so the next display switches it on again.
        if (!realReachActive) {
            renderer.realreachswitch(true);
            realReachActive = true;
        }
        SKCoordinate location = realReachSettings.getLocation();
        // Without a location, nothing is calculated and false is returned, although the layer has
        // already been switched on.
        if (location != null) {
            double[] coords = renderer.gpstomercator(location.getLongitude(), location.getLatitude());
            result = renderer.setrealreach((byte) realReachSettings.getTransportMode().getValue(), (byte) realReachSettings
                    .getMeasurementUnit().getValue(), (byte) realReachSettings.getConnectionMode().getValue(),
                    realReachSettings.getRange(),
                    coords[0],
                    coords[1], realReachSettings.getConsumption(), realReachSettings.isRoundTrip());
        } else {
            SKLogging.writeLog("SKMapSurfaceView", "displayRealReachWithSettings : Location was not set ",
                    SKLogging.LOG_WARNING);
        }
        return result;
    }

    /**
     * clears the real reach polygon from display
     */
    public void clearRealReachDisplay() {
        realReachActive = false;
        renderer.realreachswitch(false);
    }

    /**
     * fits the real reach rectangle in the view
     *
     * @param boundingBox the boundingBox of the real reach polygon
     * @param animate     animate the change
     * @param zoomFactor  the zoom factor for the animation
     */
    public void fitRealReachInView(SKBoundingBox boundingBox, boolean animate, int zoomFactor) {
        double[] topLeft = renderer.gpstomercator(boundingBox.getTopLeft().getLongitude(), boundingBox.getTopLeft()
                .getLatitude());
        double[] bottomRight = renderer.gpstomercator(boundingBox.getBottomRight().getLongitude(), boundingBox
                .getBottomRight().getLatitude());
        // The Mercator coordinates are truncated to int before being passed on.
        renderer.fitrealreachinview((int) topLeft[0], (int) topLeft[1], (int) bottomRight[0],
                (int) bottomRight[1], animate, zoomFactor);
    }

    /**
     * retrieves the real reach boundingBox
     *
     * @return the real reach boundingBox
     */
    public SKBoundingBox getRealReachBoundingBox() {
        int[] bBox = renderer.getrealreachboundingbox();
        // The bounding box arrays are ordered as top-left x, y, then bottom-right x, y. Each
        // converted pair is longitude first, which is why indices 1 and 0 are swapped into
        // SKCoordinate.
        double[] topLeft = renderer.mercatortogps(bBox[0], bBox[1]);
        double[] bottomRight = renderer.mercatortogps(bBox[2], bBox[3]);
        return new SKBoundingBox(new SKCoordinate(topLeft[1], topLeft[0]), new SKCoordinate(bottomRight[1],
                bottomRight[0]));

    }

    /**
     * checks if the coordinate is inside the realreach polygon
     *
     * @param coordinate the coordinate to check
     * @return true if the coordinate is inside the real reach false otherwise
     */
    public boolean isCoordinateInsideRealReachPolygon(SKCoordinate coordinate) {
        double[] coords = renderer.gpstomercator(coordinate.getLongitude(), coordinate.getLatitude());
        return renderer.iscoordinateinsiderealreachpolygon(coords[0], coords[1]);
    }

    /**
     * Display heat map of certain POI types
     *
     * @param categories
     */
    public void showHeatMapsWithPoiType(final SKCategories.SKPOICategory[] categories) {
        SKLogging.writeLog("SKMapSurfaceView", "@showHeatMapsWithPoiType ", SKLogging.LOG_DEBUG);
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                if (categories != null) {
                    int[] filter = new int[categories.length];
                    int counter = 0;
                    for (SKCategories.SKPOICategory cat : categories) {
                        filter[counter++] = cat.getValue();
                    }

                    // Font textures are asked to be reset exactly when the GL context is not
                    // preserved across pauses.
                    boolean resetFontTexture = !SKMapSurfaceView.isPreserveGLContext();
                    SKLogging.writeLog("SKMapSurfaceView", "@@showHeatMapsWithPoiType resetFontTexture =  "
                            + resetFontTexture, SKLogging.LOG_DEBUG);
                    // The value 1 and the category filter are passed straight to the renderer. An
                    // empty category array sends an empty filter; a null array does nothing.
                    mapSurfaceView.renderer.heatmapswitch(true, 1, filter, resetFontTexture);

                }
            }
        });
    }

    /**
     * Clear display of heat maps
     */
    public void clearHeatMapsDisplay() {
        SKLogging.writeLog("SKMapSurfaceView", "@clearHeatMapsDisplay ", SKLogging.LOG_DEBUG);
        final SKMapSurfaceView mapSurfaceView = this;
        queueEvent(new Runnable() {

            @Override
            public void run() {
                boolean resetFontTexture = !SKMapSurfaceView.isPreserveGLContext();
                SKLogging.writeLog("SKMapSurfaceView", "@@clearHeatMapsDisplay resetFontTexture =  " + resetFontTexture,
                        SKLogging.LOG_DEBUG);
                mapSurfaceView.renderer.heatmapswitch(false, 1, new int[]{}, resetFontTexture);
            }
        });

    }

    /**
     * The heading mode of the map
     */
    private SKMapSettings.SKHeadingMode headingMode = SKMapSettings.SKHeadingMode.NONE;

    public int getCompassImageSize() {
        return compassImageSize;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!data.equals("followPositions")) {
            SKLogging.writeLog("SKMapSurfaceView", "update observable " + data.toString(), SKLogging.LOG_DEBUG);
        }

        if (data != null) {
            if (observable == mapSettings) {
                SKMapSettings mapSettings = (SKMapSettings) observable;
                Object propertyName = data;
                if (propertyName.equals("showBicycleLanes")) {
                    renderer.renderbicyclelanes(mapSettings.isShowBicycleLanes());
                } else if (propertyName.equals("oneWayArrows")) {
                    SKLogging.writeLog("SKMapSurfaceView", "One way arrows " + mapSettings.isOneWayArrows(),
                            SKLogging.LOG_ERROR);
                    renderer.renderonewayarrows(mapSettings.isOneWayArrows());
                } else if (propertyName.equals("cityPoisShown")
                        || propertyName.equals("generatedPoisShown")
                        || propertyName.equals("importantPoisShown")) {
                    renderer.setpoiviewState(mapSettings.isCityPoisShown(), mapSettings.isGeneratedPoisShown(),
                            mapSettings.isImportantPoisShown());
                } else if (propertyName.equals("houseNumbersShown")) {
                    renderer.renderhousenumbers(mapSettings.isHouseNumbersShown());
                } else if (propertyName.equals("compassPosition") || propertyName.equals("compassShown")) {
                    // get original raw data and set it again
                    boolean compassShown = mapSettings.isCompassShown();
                    SKScreenPoint position = mapSettings.getCompassPosition();
                    SKLogging.writeLog("SKMapSurfaceView",
                            "Set compass info " + compassShown
                                    + " "
                                    + (position != null ? position.getX() + " " + position.getY() : "null position"),
                            SKLogging.LOG_DEBUG);
                    if (position != null) {
                        // The compass position is converted from pixels to density units and
                        // shifted by half the image size, so the value sent to the renderer is the
                        // icon's centre. For example, position (100, 60) at density 2 with size 64
                        // gives (82, 62).
                        renderer.setnorthindicator(compassShown,
                                (int) (position.getX() / MapRenderer.getDisplayDensity()) + (compassImageSize / 2),
                                (int) (position.getY() / MapRenderer.getDisplayDensity()) + (compassImageSize / 2),
                                compassImageSize, compassImageSize);
                    }
                } else if (propertyName.equals("mapRotationEnabled")) {
                    renderer.rotateEnabled = mapSettings.isMapRotationEnabled();
                } else if (propertyName.equals("mapZoomingEnabled")) {
                    renderer.pinchZoomEnabled = mapSettings.isMapZoomingEnabled();
                } else if (propertyName.equals("mapPanningEnabled")) {
                    renderer.panEnabled = mapSettings.isMapPanningEnabled();
                } else if (propertyName.equals("zoomWithAnchorEnabled")) {
                    renderer.anchorToScreenCenter = mapSettings.isZoomWithAnchorEnabled();
                } else if (propertyName.equals("inertiaPanningEnabled")) {
                    renderer.positionTouchEnabled = mapSettings.isInertiaPanningEnabled();
                } else if (propertyName.equals("inertiaZoomingEnabled")) {
                    renderer.zoomTouchEnabled = mapSettings.isInertiaZoomingEnabled();
                } else if (propertyName.equals("inertiaRotatingEnabled")) {
                    renderer.angleTouchEnabled = mapSettings.isInertiaRotatingEnabled();
                } else if (propertyName.equals("mapDisplayMode")) {
                    applyMapDisplayMode(mapSettings.getMapDisplayMode());
                } else if (propertyName.equals("isTerrainEnabled")) {
                    boolean terrainEnabled = mapSettings.isTerrainEnabled();
                    renderer.setviewterrain(terrainEnabled);
                } else if (propertyName.equals("isTerrainDisabledIfNoElevation")) {
                    boolean terrainDisabled = mapSettings.isTerrainDisabledIfNoElevation();
                    renderer.setno3dplain(terrainDisabled);
                } else if (propertyName.equals("currentPositionShown")) {
                    renderer.showposition(mapSettings.isCurrentPositionShown());
                } else if (propertyName.equals("streetNamePopupsShown")) {
                    renderer.showstreetnamesaspopups(mapSettings.streetNamePopupsShown);
                } else if (propertyName.equals("headingMode")) {
                    SKLogging.writeLog("SKMapSurfaceView", "MAP UPDATE SET HEADING MODE ", SKLogging.LOG_ERROR);
                    applyHeadingMode(mapSettings.getHeadingMode());
                } else if (propertyName.equals("followPositions")) {
                    applyFollowPositions(mapSettings.isFollowPositions());
                } else if (propertyName.equals("mapInternationalization")) {
                    renderer.setmaplanguage(mapSettings.getMapInternationalizationSettings()
                            .getPrimaryLanguage().getValue());
                    renderer.setmapfallbacklanguage(mapSettings.getMapInternationalizationSettings()
                            .getFallbackLanguage().getValue());
                    int status = renderer.setinternalization(mapSettings.getMapInternationalizationSettings()
                                    .getFirstLabelOption().getValue(),
                            mapSettings.getMapInternationalizationSettings().getSecondLabelOption().getValue(),
                            mapSettings.getMapInternationalizationSettings().isShowBothLabels(),
                            mapSettings.getMapInternationalizationSettings().isBackupTranslit());
                    renderer.internationalisationListener.onInternationalisationCalled(status);
                } else if (propertyName.equals("mapStyle")) {
                    final SKMapViewStyle mapStyle = mapSettings.getMapStyle();
                    if (mapStyle != null && renderer != null) {
                        SKLogging.writeLog("SKMapSurfaceView", "Set map style " + mapStyle.toString() + " " + surfaceActive,
                                SKLogging.LOG_DEBUG);
                        final String resourcesFolderPath = mapStyle.getResourceFolderPath();
                        final String styleFileName = mapStyle.getStyleFileName();
                        // Density and detail are resolved on the calling thread, so the queued
                        // task uses fixed values even if the style object changes afterwards.
                        final SKMapViewStyle.SKDisplayDensity pixelDensity = mapStyle.getDisplayPixelDensity() == null ? SKUtils.getDisplayDensity(MapRenderer.getDisplayDensity())
                                : mapStyle.getDisplayPixelDensity();
                        final SKMapViewStyle.SKMapStyleDetail styleDetail = mapStyle.getStyleDetail() == null ? SKUtils.getStyleDetailForDevice()
                                : mapStyle.getStyleDetail();
                        // While the surface is inactive, the style is parked in pendingStyle for
                        // the renderer to apply later. Otherwise it is applied on the GL thread
                        // and the pending entry is cleared. Missing density or detail values fall
                        // back to values derived from the device.
                        if (!surfaceActive) {
                            renderer.pendingStyle = mapStyle;
                        } else {
                            queueEvent(new Runnable() {

                                @Override
                                public void run() {
                                    renderer.switchstyle(resourcesFolderPath, resourcesFolderPath + styleFileName,
                                            styleDetail.getValue(), pixelDensity.getValue());
                                    renderer.pendingStyle = null;
                                }
                            });
                        }
                    }

                } else if (propertyName.equals("mapPoiIcons")) {
                    renderer.setpoiiconvisibility(mapSettings.isMapPoiIconsShown());
                } else if (propertyName.equals("orientationIndicatorType")) {
                    orientationIndicatorType = mapSettings.getOrientationIndicatorType();
                } else if (propertyName.equals("zoomLimits")) {
                    float[] zoomlevels = mapSettings.getZoomLimits();
                    renderer.setzoomlimits(zoomlevels[0], zoomlevels[1]);
                } else if (propertyName.equals("cameraSettings")) {
                    renderer.setcameracenterposition(mapSettings.getCameraSettings().getCenter());
                    renderer.setcamerarotationangle(mapSettings.getCameraSettings().getTilt());
                    renderer.setcameradistance(mapSettings.getCameraSettings().getDistance());
                } else if (propertyName.equals("frameRate")) {
                    renderer.setframerate(mapSettings.getFrameRate());
                } else if (propertyName.equals("drawingOrder")) {
                    // The drawing order is sent as enum ordinals, so reordering SKDrawingOrderType
                    // constants changes what the renderer receives.
                    final List<SKMapSettings.SKDrawingOrderType> drawingOrderList = mapSettings.getDrawingOrder();
                    int[] drawingOrderArray = new int[drawingOrderList.size()];
                    for (int counter = 0; counter < drawingOrderList.size(); counter++) {
                        drawingOrderArray[counter] = drawingOrderList.get(counter).ordinal();
                    }

                    renderer.setdrawingorder(drawingOrderArray);
                } else if (propertyName.equals("trailSettings")) {
                    if (mapSettings.getTrailSettings() != null) {
                        SKTrailSettings trailSettings = mapSettings.getTrailSettings();
                        SKLogging.writeLog("SKMapSurfaceView",
                                "@setTrailSettings  " + trailSettings.toString(), SKLogging.LOG_DEBUG);
                        if (trailSettings.getColor() != null) {
                            renderer.settrailtype(trailSettings.isDotted(), trailSettings.getColor(),
                                    trailSettings.getSize());
                        }
                        // log trail and show trail are set together
                        renderer.setshowtrail(trailSettings.isPedestrianTrailEnabled()
                                || trailSettings.isTrailPoints());
                        renderer.setlogtrail(trailSettings.isPedestrianTrailEnabled()
                                || trailSettings.isTrailPoints());
                        renderer.setpedestriantrail(trailSettings.isPedestrianTrailEnabled(),
                                trailSettings.getSmoothLevel());
                    } else {
                        // A null trail settings object clears the trail and turns off both logging
                        // and showing.
                        renderer.cleartrail();
                        renderer.setlogtrail(false);
                        renderer.setshowtrail(false);
                    }

                }
                requestRender();
            } else if (observable == mapSettings.getCameraSettings()) {
                if (data.equals("cameraSettingsCenter")) {
                    renderer.setcameracenterposition(mapSettings.getCameraSettings().getCenter());
                } else if (data.equals("cameraSettingsTilt")) {
                    renderer.setcamerarotationangle(mapSettings.getCameraSettings().getTilt());
                } else if (data.equals("cameraSettingsDistance")) {
                    renderer.setcameradistance(mapSettings.getCameraSettings().getDistance());
                }
                requestRender();
            }
        }

    }

    /**
     * Draw a track element on the map
     *
     * @param trackElement
     */
    public void drawTrackElement(SKTrackElement trackElement) {
        // A render ID of -1 means the renderer rejected the track; the element keeps its previous
        // ID and no render is requested.
        long renderID = renderer.forwardtrackelementgeometry(trackElement, trackElement.getRenderAttributes());
        if (renderID != -1) {
            // update the render ID on the object
            trackElement.setRenderId(renderID);
            renderer.showtrackelementmetas();
            requestRender();
        }
    }

    /**
     * Clear the previously drawn track element
     *
     * @param trackElement
     */
    public void clearTrackElement(SKTrackElement trackElement) {
        // Only elements that were drawn, with an ID other than -1, are cleared.
        if (trackElement.getRenderId() != -1) {
            renderer.cleartrackelementgeometry(trackElement);
        }
    }

    /**
     * Center and zoom a track element to fit in view
     *
     * @param trackElement
     * @param animated
     */
    public void fitTrackElementInView(SKTrackElement trackElement, boolean animated) {
        long renderID = trackElement.getRenderId();
        if (renderID != -1) {
            renderer.fittrackinview(renderID, animated);
        }
    }

    /**
     * Draw a list of track points on the map
     *
     * @param trackElementRenderID
     * @param trackPoints
     * @param segmentNavigationTimes
     */
    public void showTrackPoints(int trackElementRenderID, List<SKTracksPoint> trackPoints, float[] segmentNavigationTimes) {
        SKTracksPoint[] skTrackPoints = trackPoints.toArray(new SKTracksPoint[0]);
        renderer.showtrackpoints(trackElementRenderID, skTrackPoints, segmentNavigationTimes);
    }

    /**
     * Render the map inside the given bounding box to a file
     *
     * @param boundingBox
     * @param width
     * @param height
     * @param filePath
     */
    public int renderMapBoundingBoxToFile(SKBoundingBox boundingBox, int width, int height, String filePath) {
        double[] pointOne = renderer.gpstomercator(boundingBox.getTopLeft().getLongitude(), boundingBox.getTopLeft().getLatitude());
        double[] pointTwo = renderer.gpstomercator(boundingBox.getBottomRight().getLongitude(), boundingBox.getBottomRight().getLatitude());
        return renderer.setoffportbboxrequest(pointOne[0], pointOne[1], pointTwo[0], pointTwo[1], width, height, filePath);
    }

    /**
     * Render the map to a file with the given coordinate as the center of the map view
     *
     * @param gpsCoords
     * @param width
     * @param height
     * @param filePath
     */
    public int renderMapLocationToFile(SKCoordinate gpsCoords, float rotation, float zoomLevel, int width, int height, String filePath) {
        return renderer.setoffportrequest(gpsCoords.getLongitude(), gpsCoords.getLatitude(), rotation, zoomLevel, width, height, filePath);
    }

    /**
     * Request the elevation at a certain location on the map. The result is delivered to the elevation listener,
     * immediately or once the terrain tile is available.
     *
     * @param coordinate
     */
    public void requestElevationAtPosition(SKCoordinate coordinate) {
        Log.e("SKMapSurfaceView", "Elevation data is available for commercial use with a enterprise license");
        SKElevationData elevationData = this.renderer.getelevationat(coordinate.getLongitude(), coordinate.getLatitude(), true);
        if (elevationListener != null) {
            // Success means the elevation is ready now. A missing or downloading tile queues the
            // coordinate under its terrain tile until notifyElevationResult is called. Any other
            // status is reported as a failure. Without a listener, nothing is queued or reported.
            if (elevationData.getStatus() == SKElevationData.SK_ELEVATION_STATUS_SUCCESS) {
                elevationListener.onRetrievedElevation(coordinate, elevationData.getElevation());
            } else if (elevationData.getStatus() == SKElevationData.SK_ELEVATION_STATUS_TILE_MISSING
                    || elevationData.getStatus() == SKElevationData.SK_ELEVATION_STATUS_TILE_DOWNLOADING) {

                final int tileId = elevationData.getTerrainTileId();

                if (!pendingElevationRequests.containsKey(tileId)) {
                    pendingElevationRequests.put(tileId, new ArrayList<SKCoordinate>());
                }

                pendingElevationRequests.get(tileId).add(coordinate);
            } else {
                elevationListener.onFailedToRetrieveElevation(coordinate);
            }
        }
    }

    /**
     * Notifies the elevation listener for the requests pending on the given terrain tile
     *
     * @param tileId
     * @param success true if the elevation data of the tile is available
     */
    final void notifyElevationResult(final int tileId, final boolean success) {
        // All coordinates waiting on the tile are answered in the order they were requested, and
        // the tile's entry is dropped afterwards, even when there is no listener. On success, the
        // elevation is re-read without the flag that the first request passed as true.
        if (pendingElevationRequests.containsKey(tileId)) {
            // notify listener
            if (elevationListener != null) {
                for (SKCoordinate coordinate : pendingElevationRequests.get(tileId)) {
                    if (success) {
                        elevationListener.onRetrievedElevation(coordinate,
                                this.renderer.getelevationat(coordinate.getLongitude(), coordinate.getLatitude(), false)
                                        .getElevation());
                    } else {
                        elevationListener.onFailedToRetrieveElevation(coordinate);
                    }
                }

            }

            pendingElevationRequests.remove(tileId);
        }
    }

    /**
     * Map to store the pending requests for a tile that is loaded.
     */
    private Map<Integer, List<SKCoordinate>> pendingElevationRequests = new HashMap<Integer, List<SKCoordinate>>();

    /**
     * Flags are powers of two so that they can be combined as bits.
     */
    public enum SKAnimationType {
        POSITION(0x01),
        ZOOM(0x02),
        ANGLE(0x04);

        private int value;

        /**
         * Constructor
         *
         * @param index the value
         */
        private SKAnimationType(int index) {
            this.value = index;
        }

        /**
         * Returns the int value
         *
         * @return the int value
         */
        public final int getValue() {
            return this.value;
        }

        /**
         * Returns the SKAnimationType enum for the given id
         *
         * @param id
         * @return
         */
        public static SKAnimationType forInt(int id) {
            for (SKAnimationType type : SKAnimationType.values()) {
                if (type.value == id) {
                    return type;
                }
            }
            // Unknown IDs throw instead of returning null.
            throw new IllegalArgumentException("Invalid SKAnimationType id : " + id);
        }
    }

    public enum SKAnimationNotificationType {

        DISABLED(0),
        ONCE(1),
        ALWAYS(2);

        private int value;

        private SKAnimationNotificationType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public enum SKOrientationIndicatorType {

        NONE(0),
        DEFAULT(1),
        CUSTOM_IMAGE(2);

        private int value;

        SKOrientationIndicatorType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

    }

    /**
     * Enumeration of possible orientations for the map
     */
    public enum SKOrientationType {
        UNKNOWN(0),
        PORTRAIT(1),
        LANDSCAPE_RIGHT(2),
        PORTRAIT_UPSIDEDOWN(3),
        LANDSCAPE_LEFT(4);

        private int value;

        SKOrientationType(int val) {
            this.value = val;
        }

        public final int getValue() {
            return value;
        }

    }

    /**
     * This enum is used for Internal management of follower mode types, and should not be used by the SDK client.
     */
    enum SKInternalFollowerMode {
        NORTH_ORIENTED(0),
        HISTORIC(1),
        COMPASS(2),
        HEADING(3);


        int modeId;

        SKInternalFollowerMode(int modeId) {
            this.modeId = modeId;
        }
    }

    /**
     * Enumeration of types defining the current position icons displayed on the map
     */
    public enum SKCurrentPositionIconArrowType {
        CCP_ARROW_3D_MODEL(0x00),
        CCP_ARROW_3D(0x01),
        CCP_ARROW(0x02),
        CCP_BLUE_DOT(0x03),
        CCP_ARROW_SMALL(0x04),
        CCP_ARROW_MEDIUM(0x05),
        CCP_ARROW_EXTRA_1(0x06),
        CCP_ARROW_EXTRA_2(0x07),
        CCP_DOT_EXTRA_1(0x08),
        CCP_DOT_EXTRA_2(0x09),
        CCP_TOTAL(0x0D),
        CCP_CUSTOM(0x0A),
        CCP_NONE(0x0B),
        CCP_AUTOSET(0x0C);

        private int value;

        SKCurrentPositionIconArrowType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

    }

    /**
     * Implementation of the gesture detector listener for the map surface view
     *
     */
    class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        private SKMapSurfaceView surfaceView;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * Handles map panning
         */
        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent nextEvent, float distanceX, float distanceY) {
            if (firstEvent != null && nextEvent != null) {
                /*
                 * If 2 points are detected in the event, it means we are zooming. Don't drag the map
                 */
                boolean isSinglePointDrag = firstEvent.getPointerCount() == 1 && nextEvent.getPointerCount() == 1;
                if (isSinglePointDrag) {
                    // Distances are negated because GestureDetector reports scroll distance as the
                    // old position minus the new one, while the renderer pans by the finger's
                    // movement.
                    surfaceView.renderer.onPan(-distanceX, -distanceY);
                }

            }
            // Returning false lets onTouchEvent forward the same event to the renderer, which
            // handles pinch, rotation and inertia.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            SKLogging.writeLog("SKMapSurfaceView", "LONG tap ", SKLogging.LOG_DEBUG);
            if (surfaceView.renderer != null) {
                if (surfaceView.renderer.mapTapListener != null) {
                    // After a long press the renderer is told to ignore the next touch-up, so
                    // lifting the finger does not also count as a tap.
                    surfaceView.renderer.ignoreNextUp = true;
                    SKScreenPoint screenPoint = new SKScreenPoint(e.getX(), e.getY());
                    surfaceView.renderer.mapTapListener.onLongPress(screenPoint);
                }
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            SKLogging.writeLog("SKMapSurfaceView", "On Double tap ", SKLogging.LOG_DEBUG);
            final SKScreenPoint screenPoint = new SKScreenPoint(e.getX(), e.getY());
            // Double tap only zooms when navigation is disabled, but the listener's onDoubleTap is
            // always called if one is set.
            if (SKNavigationManager.getInstance().getNavigationMode() == SKNavigationSettings.SKNavigationMode.DISABLED
                    .getValue()) {
                surfaceView.zoomInAt(screenPoint);
            }
            if (surfaceView.renderer != null && surfaceView.renderer.mapTapListener != null) {
                surfaceView.renderer.mapTapListener.onDoubleTap(screenPoint);
            }
            // handled double tap
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Not consumed, so the tap's lift reaches the renderer as the end of its touch.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            SKLogging.writeLog("SKMapSurfaceView", "SINGLE TAP  CONFIRMED " + headingMode, SKLogging.LOG_DEBUG);
            // check if the touch is on the user's position
            float displayDensity = MapRenderer.getDisplayDensity();
            // Current-position hit testing takes coordinates divided by display density with a
            // radius of 20. Cluster and POI lookups below take raw pixel x and y instead.
            if (renderer.isccpatposition(e.getX(0) / displayDensity, e.getY(0) / displayDensity, 20.0)) {
                if (renderer.currentPositionSelectedListener != null) {
                    renderer.currentPositionSelectedListener.onCurrentPositionSelected();
                }
            } else {
                // check if a compass was selected
                // check the input parameters. If the coordinates are contained within the raw provided data, the
                // compass was selected
                boolean compassSelected = false;
                float x = e.getX(0);
                float y = e.getY(0);
                float mapViewWidth = surfaceView.getWidth();
                // first convert the given px value to pixels
                float invertedXDimension = mapViewWidth - x;
                int xx = (int) (invertedXDimension / MapRenderer.getDisplayDensity());
                int yy = (int) (y / MapRenderer.getDisplayDensity());
                SKScreenPoint compassRawPosition = surfaceView.mapSettings.getCompassPosition();
                if (compassRawPosition != null) {
                    float compassX = compassRawPosition.getX() / MapRenderer.getDisplayDensity();
                    float compassY = compassRawPosition.getY() / MapRenderer.getDisplayDensity();
                    SKLogging.writeLog("SKMapSurfaceView", "Check north indicator x = " + x + "; y = " + y
                                    + "; compassX = " + compassX + "; compassImageSize = " + compassImageSize + "; compassY =  " + compassY
                                    + "; xx = " + xx + "; yy = " + yy + ";",
                            SKLogging.LOG_DEBUG);
                    // The hit box is a square of compassImageSize units, starting at the compass
                    // position, inclusive on all edges. A tap only counts when a compass listener
                    // is set and the compass is shown.
                    if (compassX <= xx && xx <= (compassX + compassImageSize) && compassY <= yy
                            && yy <= (compassY + compassImageSize)) {
                        if (surfaceView.renderer.compassListener != null) {
                            if (surfaceView.mapSettings.isCompassShown()) {
                                compassSelected = true;
                            }
                        }
                    }
                }

                boolean found = false;
                if (compassSelected) {
                    surfaceView.renderer.compassListener.onCompassSelected();
                    found = true;
                } else {
                    // check if there is a cluster POI at the tapped position
                    int clusterType = surfaceView.renderer.getclustertype(x, y, 20.0);
                    // Only cluster types 0 and 1 are treated as clusters. Any other value falls
                    // through to the annotation and POI checks while found is still false.
                    if (clusterType == 0 || clusterType == 1) {
                        ArrayList<SKMapPOI> mapPois = surfaceView.renderer.getclustermappois(x, y, 20.0);
                        if (mapPois != null) {
                            for (SKMapPOI poi : mapPois) {
                                SKUtils.getMainCategoryForCategory(poi.getCategory().getValue());
                            }
                        }

                        int nrOfMapPois = mapPois != null ? mapPois.size() : 0;
                        ArrayList<Integer> customPoiIDs = new ArrayList<Integer>();
                        int[] pois = surfaceView.renderer.getclustercustompois(x, y, 20.0);
                        int nrOfCustomPois = 0;
                        if (pois != null) {
                            nrOfCustomPois = pois.length;
                        }

                        for (int counter = 0; counter < nrOfCustomPois; counter++) {
                            customPoiIDs.add(pois[counter]);
                        }

                        if (nrOfCustomPois > 0 || nrOfMapPois > 0) {
                            found = true;
                            int xCoord = (int) x, yCoord = (int) y;
                            // The renderer reports the cluster's centre element as a pair: list
                            // type (1 means custom POI list) and index. That element is moved to
                            // position 0 of its list, so the listener sees the centre item first.
                            // The index refers to the list order returned by the renderer just
                            // above, so the lists must not be re-sorted before this step.
                            int[] centerElementIdx = surfaceView.renderer.getclustercenterindex(xCoord, yCoord);
                            boolean customCenter = false;
                            if (centerElementIdx != null) {
                                int type = centerElementIdx[0];
                                int index = centerElementIdx[1];
                                customCenter = type == 1;
                                // move the center element to the front of its list
                                if (customCenter) {
                                    Integer cstID = customPoiIDs.get(index);
                                    customPoiIDs.remove(index);
                                    customPoiIDs.add(0, cstID);
                                } else {
                                    if (mapPois != null) {
                                        SKMapPOI centerPoi = mapPois.get(index);
                                        mapPois.remove(index);
                                        mapPois.add(0, centerPoi);
                                    }
                                }
                            }

                            SKPOICluster cluster = new SKPOICluster();
                            cluster.setCustomPOIsList(customPoiIDs);
                            cluster.setMapPOIsList(mapPois);
                            cluster.setCustomPOICluster(customCenter);
                            if (surfaceView.renderer.poiListener != null) {
                                surfaceView.renderer.poiListener.onPOIClusterSelected(cluster);
                            }

                        }

                    }
                    if (!found) {
                        // check annotations and custom PoIs by tapping on
                        // the map
                        if (surfaceView.getZoomLevel() >= surfaceView.mapSettings
                                .getMinimumZoomForTapping()) {
                            // The renderer returns -1 when no custom POI lies within the radius of
                            // 32. A non-negative ID is resolved through customObjects, so an
                            // object the renderer still shows but that was already removed from
                            // the map is ignored.
                            int customPoiId = surfaceView.renderer.getcustompoi(x, y, 32.0);
                            SKLogging.writeLog("SKMapSurfaceView", " CHECK MAP INFO customPoiId=" + customPoiId,
                                    SKLogging.LOG_ERROR);
                            if (customPoiId != -1) {
                                Object object = surfaceView.customObjects.get(customPoiId);
                                if (object != null) {
                                    if (object instanceof SKAnnotation) {
                                        if (surfaceView.renderer.annotationListener != null) {
                                            SKAnnotation annotation = (SKAnnotation) object;
                                            surfaceView.renderer.annotationListener
                                                    .onAnnotationSelected(annotation);
                                        }
                                        // Returning here skips the onSingleTap notification below.
                                        // Only selection of an annotation, custom POI or map POI
                                        // ends the tap early; an object hit through
                                        // getobjectatscreenlocation still falls through.
                                        return true;
                                    } else if (object instanceof SKMapCustomPOI) {
                                        SKMapCustomPOI customPOI = (SKMapCustomPOI) object;
                                        if (surfaceView.renderer.poiListener != null) {
                                            surfaceView.renderer.poiListener.onCustomPOISelected(customPOI);
                                        }
                                        return true;
                                    }
                                }
                            } else {
                                // check if the MapPOI was tapped
                                SKMapPOI item = surfaceView.renderer.getmappoi(x, y);
                                if (item != null) {
                                    SKUtils.getMainCategoryForCategory(item.getCategory().getValue());
                                    if (surfaceView.renderer.poiListener != null) {
                                        surfaceView.renderer.poiListener.onMapPOISelected(item);
                                    }
                                    return true;
                                }
                            }
                            // check to see if there is an object at the location
                            int objectID = surfaceView.renderer.getobjectatscreenlocation(x, y);
                            // An object ID of 0 means nothing was found at that screen location.
                            if (objectID != 0 && surfaceView.renderer.objectSelectedListener != null) {
                                surfaceView.renderer.objectSelectedListener.onObjectSelected(objectID);
                            }
                        }

                    }
                }
                if (!found) {
                    // nothing was selected, notify the single tap
                    if (surfaceView.renderer != null) {
                        if (surfaceView.renderer.mapTapListener != null) {
                            SKScreenPoint screenPoint = new SKScreenPoint(e.getX(0), e.getY(0));
                            surfaceView.renderer.mapTapListener.onSingleTap(screenPoint);
                        }
                    }
                }
            }

            // mark it as handled
            return true;
        }

        /**
         * The listener holds its outer view so that callbacks can reach the renderer and settings.
         */
        private GestureDetectorListener() {
            this.surfaceView = SKMapSurfaceView.this;
        }

    }

    /**
     * Show/Hide simple current position icon for CCP
     */
    public void showCurrentPositionIconForCcp(boolean showCcp) {
        this.renderer.setCcpBlueDot(showCcp);
    }
}
