/*
 * Connects a GLSurfaceView to a native map engine loaded from the ngnative library. On the GL
 * thread, onSurfaceCreated initialises the engine once per process, onSurfaceChanged sets the
 * viewport, and onDrawFrame renders each frame. Touch and pan handlers add per-frame pan offset,
 * scale factor and course change to shared fields. onDrawFrame passes those fields to the native
 * transform call, then resets them. The native side calls the private callback methods named in
 * registerCallbacks, and several of them, like the frame loop, post listener notifications to the
 * map view's handler.
 */
package com.zentatec.ngx.map;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.tracks.SKTracksPoint;
import com.zentatec.ngx.util.Constants;
import com.zentatec.ngx.util.SKGeoUtils;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the GL renderer contract. The listener and flag fields are package-visible and are
 * read at the moment an event happens, so changing them takes effect on the next touch or frame.
 */
final class MapRenderer
  implements GLSurfaceView.Renderer
{
  /**
   * Shared by all instances. It is passed to setdensity just before the first initgl, divides
   * every pan and pinch offset, and picks the display density for styles that don't set one.
   */
  static float density = 1.0F;
  
  static {
	  // Every native method of this class binds against this library, so it is loaded in the
	  // static initialiser before any instance or native call can exist.
	  System.loadLibrary("ngnative");

  }
  /**
   * has any instance of this class been initialized yet?
   */
  private static boolean initialized = false;
  /**
   * Held for the whole of onSurfaceCreated, so only one surface runs the first-time init and later
   * ones take the context-reset branch. It guards the static initialized and tilesRestyled flags.
   */
  private static final Object initLock = new Object();
  // have the tiles been restyled after a GL context reset?
  private static boolean tilesRestyled = false;
  
  /** Reference to the SKMapSurfaceView. */
  SKMapSurfaceView mapView;
  /**
   * A null listener field means its event is dropped or only logged. Runnables posted to the main
   * thread read the field again, so a listener cleared after posting is not called.
   */
  SKAnnotationListener annotationListener;
  SKCompassListener compassListener;
  SKMapTapListener mapTapListener;
  /**
   * Notified when a native off-screen render request completes, with that request's id.
   */
  SKMapBoundingBoxListener boundingBoxListener;
  /**
   * Receives a started call on the first move of a gesture, changed calls from onDrawFrame while
   * the view moves, and an ended call on touch up or when a native animation finishes.
   */
  SKMapRegionChangedListener regionChangedListener;
  /**
   * Gets a Bitmap built from the frame read in onDrawFrame when screenshotRequested is set.
   */
  SKMapScreenshotListener screenshotListener;
  SKObjectSelectedListener objectSelectedListener;
  SKCurrentPositionSelectedListener currentPositionSelectedListener;
  SKPOIListener poiListener;
  SKViewModeChangedListener viewModeChangedListener;
  SKInternetConnectionListener internetConnectionListener;
  /**
   * Called on the main thread with the map view holder at the end of every onSurfaceCreated.
   */
  SKMapSurfaceCreatedListener surfaceCreatedListener;
  /**
   * Only used to report the two initgl failure results as error messages.
   */
  SKGLInitializationListener glInitializationListener;
  SKMapInternationalisationListener internationalisationListener;
  SKRealReachListener realReachListener;
  /**
   * Notified on every pinch step that changes the scale.
   */
  SKZoomListener zoomListener;
  /**
   * Notified by onPan, and its presence also gates the scale view update there.
   */
  SKPanListener panListener;
  SKDebugListener debugListener;
  /**
   * Receives down and up points and rotation events from onTouchEvent.
   */
  SKMapActionListener mapActionListener;
  
  /** The view width. */
  int viewWidth;
  
  /** The view height. */
  int viewHeight;
  
  /**
   * Pan offset in density-independent units gathered since the last frame. onDrawFrame passes it
   * to transform and zeroes it, so each movement is applied exactly once.
   */
  private float deltaX;
  private float deltaY;
  /**
   * Multiplicative scale change since the last frame; 1 means no change, so resets set it to 1,
   * not 0.
   */
  private float deltaScale;
  /**
   * Course change in degrees since the last frame, summed from the angle between two fingers.
   */
  float deltaCourse;
  /**
   * A style set from any thread is only switched inside onDrawFrame, where the GL context is
   * current, and is cleared after one switch.
   */
  SKMapViewStyle pendingStyle;
  boolean rotateEnabled;
  boolean zoomTouchEnabled;
  /**
   * When true, the next ACTION_UP sends no native touch notification and only clears this flag.
   */
  boolean ignoreNextUp;
  /**
   * -360 marks that no previous finger angle exists.
   */
  private float lastTouchAngle;
  /**
   * 0 marks that no previous pinch distance exists, so the next move only records one.
   */
  private float lastPinchDistance;
  /**
   * Midpoint of the two fingers, measured from the centre of the view in pixels.
   */
  private float pinchCenterX;
  private float pinchCenterY;
  /**
   * Half the view size, subtracted from the pinch midpoint to make it centre-relative.
   */
  private float centerOffsetX;
  private float centerOffsetY;
  /**
   * Two-finger distances at or below this value don't track rotation.
   */
  float minPinchDistance;
  /**
   * Zoom seen in the previous frame; a difference below epsilon means zooming has settled.
   */
  private float lastZoom;
  /**
   * Time of the last ACTION_POINTER_UP. Single-finger position touches are ignored for 500 ms
   * after it and pans for 100 ms, so lifting one finger of a pinch doesn't jerk the map.
   */
  private long lastTapTime;
  boolean angleTouchEnabled;
  boolean pinchZoomEnabled;
  boolean positionTouchEnabled;
  boolean panEnabled;
  /**
   * Wall-clock time at the end of the previous frame, used for the frame time ring.
   */
  private long lastFrameTimeMillis;
  /**
   * Set when a second finger lands. While set, course changes are discarded until enough rotation
   * has built up.
   */
  private boolean rotationGestureActive;
  /**
   * Absolute course and scale change built up while rotationGestureActive is set.
   */
  private float rotationAccumulator;
  private float scaleAccumulator;
  /**
   * Per instance, so the fast-switch styles are parsed once per renderer even across context
   * resets.
   */
  private boolean fastSwitchStylesLoaded;
  SKMapScaleView mapScaleView;
  /**
   * Set only when this renderer hid the callout for being below its minimum zoom, so it restores
   * only callouts it hid itself.
   */
  private boolean calloutHidden;
  /**
   * Last flag passed by refreshcallback; forwarded to render on every frame and surface change.
   */
  private boolean renderRequested;
  /** Is the map surface ready for GL calls? */
  boolean surfaceReady;
  
  /** Passed to the native side when the GL context is reset. */
  boolean contextLost;
  /**
   * When true, pinch zoom adds no pan offset, so the view scales about its centre instead of the
   * pinch midpoint.
   */
  boolean anchorToScreenCenter;
  
  /** The multisample config chooser. */
  SKMultisampleConfigChooser configChooser;
  
  /** Last known view position. */
  private double[] viewPositionGps;
  
  /** Last known view angle. */
  private float lastViewAngle;
  
  /** Is a screenshot requested next onDrawFrame? */
  boolean screenshotRequested;
  /**
   * Chooses where a requested screenshot is converted: on a new thread when set, otherwise inline
   * on the GL thread.
   */
  boolean screenshotPending;
  
  /** The frame index used for computing the average frame time. */
  private int frameIndex;
  
  /** The sum of the last N frame times. */
  private double frameTimeSum;
  /**
   * A single region object, updated on the GL thread and handed to listeners on the main thread.
   * It holds this fixed centre and zoom until the first frame in which the view moves.
   */
  SKCoordinateRegion currentRegion = new SKCoordinateRegion(new SKCoordinate(52.51665115356445D, 13.385000228881836D), 17.0F);
  /**
   * Ensures onMapRegionChangeStarted fires once per gesture; it is cleared on ACTION_UP.
   */
  private boolean regionChangeStarted = false;
  
  /** Array holding the latest frame times. */
  private double[] frameTimes = new double[12];
  
  /**
   * Instantiates a new MapRenderer.
   */
  public MapRenderer()
  {
    // Every gesture starts enabled, and deltaScale starts at the neutral factor 1.
    this.ignoreNextUp = false;
    this.zoomTouchEnabled = true;
    this.panEnabled = true;
    this.deltaScale = 1.0F;
    this.positionTouchEnabled = true;
    this.angleTouchEnabled = true;
    this.rotateEnabled = true;
    this.pinchZoomEnabled = true;

    // Starts the ring at slot 0 with an empty sum, matching the zeroed array.
    this.frameIndex = 0;
    this.frameTimeSum = 0.0D;
    // Holds [longitude, latitude], the order getviewpositiongps returns.
    this.viewPositionGps = new double[2];
    
    // Initialize the frame time array
    for (int idx = 0; idx < frameTimes.length; idx++) {
    	frameTimes[idx] = 0.0D;
    }
  }
  
  /**
   * Registers the callbacks of this class with the native side.
   */
  public final void registerCallbacks()
  {
    // The first string is the JNI path of this class. The rest are the names of the private
    // callback methods below, so renaming any of those methods breaks the native lookup. It runs
    // again on every context reset in onSurfaceCreated.
    setup("com/zentatec/ngx/map/MapRenderer", "refreshcallback", "parseStyleCompleteCallback",
            "animationsFinishedCallback", "realreachcallback", "needinternetconnectioncallback",
            "tileDownloadedCallback", "trafficRefreshedCallback", "offportRequestCompletedCallback",
            "terrainTileForPositionDownloadedCallback", "viewModeChangedCallback");
  }

  /**
   * Runs on the GL thread once per frame. It applies a pending style, pushes the input deltas,
   * compares the new view with the last one to notify listeners and update the callout and scale,
   * resets the deltas, renders, records the frame time, and finally serves a pending screenshot.
   */
  @Override
  public final void onDrawFrame(GL10 gl) {
    // The clear is skipped only when the manufacturer is "samsung" and the model is "Nexus 4";
    // every other device is cleared before drawing.
    if (!("samsung".equals(Build.MANUFACTURER) && "Nexus 4".equals(Build.MODEL)) || "Nexus 7".equals(Build.MODEL)) {
      // The color and depth buffers are always cleared; the coverage buffer (0x8000,
      // GL_COVERAGE_BUFFER_BIT_NV) too when the config chooser used its fallback config.
      int clearBits = GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT;
      // fallbackConfigUsed is read from the config chooser, so the clear bits depend on the config
      // actually chosen.
      if (configChooser != null && configChooser.fallbackConfigUsed) {
        clearBits |= 0x8000;
      }
      gl.glClear(clearBits);
    }

    // A missing detail or density falls back to the device defaults. The style URL is the folder
    // path and file name joined with no separator added.
    if (pendingStyle != null) {
      String folderUrl = pendingStyle.getResourceFolderPath();
      String styleUrl = folderUrl + pendingStyle.getStyleFileName();
      SKMapViewStyle.SKDisplayDensity currentDisplayDensity = (pendingStyle.getDisplayPixelDensity() != null) ? pendingStyle.getDisplayPixelDensity() : SKUtils.getDisplayDensity(density);
      SKMapViewStyle.SKMapStyleDetail currentMapStyleDetail = (pendingStyle.getStyleDetail() != null) ? pendingStyle.getStyleDetail() : SKUtils.getStyleDetailForDevice();
      switchstyle(folderUrl, styleUrl, currentMapStyleDetail.getValue(), currentDisplayDensity.getValue());
      // Cleared only after the switch, so a style set during this frame is applied on the next
      // one.
      pendingStyle = null;
    }

    // The deltas are pushed before the view is read back, so the position, zoom and angle below
    // already include this frame's gesture.
    transform(deltaX, deltaY, deltaScale, deltaCourse);

    if (mapView != null) {
      // Repositioned every frame while shown, so the callout follows its anchor as the map moves.
      if (mapView.mapViewHolder.getCalloutView().isShown()) {
        mapView.mapViewHolder.getCalloutView().repositionView();
      }
      // In ROUTE heading mode this whole block is skipped, so no region events fire and lastZoom,
      // lastViewAngle and viewPositionGps keep their old values.
      if (mapView.getMapSettings().getHeadingMode() != SKMapSettings.SKHeadingMode.ROUTE) {
        double[] newPositionGps = getviewpositiongps();
        float newZoom = getzoom();
        float newAngle = getangle();

        // Each coordinate counts as unchanged within 1e-6 degrees.
        boolean positionUnchanged = Math.abs(viewPositionGps[0] - newPositionGps[0]) <= 1.0E-6D
                && Math.abs(viewPositionGps[1] - newPositionGps[1]) <= 1.0E-6D;
        boolean zoomUnchanged = Math.abs(lastZoom - newZoom) <= 1.0E-6D;
        boolean angleUnchanged = Math.abs(lastViewAngle - newAngle) <= 1.0E-6D;
        boolean viewChanged = !(positionUnchanged && zoomUnchanged && angleUnchanged);

        // Anything outside 1 ± 1e-11 counts; for example, a pinch factor of 1.02 makes
        // scaleChanged true, while the reset value 1.0 does not.
        boolean scaleChanged = Math.abs(deltaScale) < 0.99999999999D || Math.abs(deltaScale) > 1.00000000001D;
        boolean movementChanged = Math.abs(deltaX) >= Constants.epsilon || Math.abs(deltaY) >= Constants.epsilon
                || Math.abs(deltaCourse) >= Constants.epsilon || scaleChanged;

        // A region event is raised when the user moved the map this frame or when the engine moved
        // the view on its own, for example during an animation.
        if (movementChanged || viewChanged) {
          // Index 1 is latitude and index 0 is longitude, the reverse of the SKCoordinate
          // constructor's order.
          double newLatitude = newPositionGps[1];
          double newLongitude = newPositionGps[0];
          currentRegion.setCenter(new SKCoordinate(newLatitude, newLongitude));
          currentRegion.setZoomLevel(newZoom);

          if (regionChangedListener != null) {
            // On the first change while the map is marked invisible, a POI reset is queued onto
            // the GL thread; the visible flag is set only when that queued event runs.
            if (!SKMapSurfaceView.mapVisible) {
              mapView.queueEvent(new Runnable() {
                @Override
                public void run() {
                  resetusercustompois();
                  SKMapSurfaceView.mapVisible = true;
                }
              });
            }

            // The view's handler is null when the view is detached, and then the change is not
            // reported. The shared currentRegion is passed, so the listener sees whatever the GL
            // thread wrote last.
            Handler mainThreadHandler = mapView.getHandler();
            if (mainThreadHandler != null) {
              mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                  if (regionChangedListener != null) {
                    regionChangedListener.onMapRegionChanged(currentRegion);
                  }
                }
              });
            }
          }
        }

        // Stored even when nothing changed, so the next frame compares against the latest
        // position.
        viewPositionGps = newPositionGps;

        // Runs only on frames where zoom has settled. For example, lastZoom 14.0 and newZoom 14.0
        // update the callout and scale, while 14.0 and 14.3 skip them until zooming stops.
        if (Math.abs(lastZoom - newZoom) < Constants.epsilon) {
          final SKCalloutView calloutView = mapView.mapViewHolder.getCalloutView();
          if (calloutView != null) {
            // Hides the callout below its minimum zoom and later shows it again, but only if it
            // was this code that hid it.
            if (getzoom() < calloutView.getMinimumZoomLevel() && calloutView.isShown()) {
              calloutHidden = true;
              // View methods are posted to the main looper because this runs on the GL thread.
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  calloutView.hide();
                }
              });
            } else if (getzoom() >= calloutView.getMinimumZoomLevel() && calloutHidden) {
              calloutHidden = false;
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  calloutView.setVisibility(View.VISIBLE);
                }
              });
            }
          }

          // Refreshes the scale bar with the ground distance it spans and the current zoom.
          if (mapScaleView != null && mapView.scaleViewEnabled) {
            mapScaleView.setDistance(getScaleDistance());
            mapScaleView.setZoomLevel(getzoom());
          }
        }

        // Updated after the comparisons above, so they always compare against the previous frame.
        lastZoom = newZoom;
        lastViewAngle = newAngle;
      }
    }

    // Zeroed after transform so a gesture step is never applied twice; touch events then add to
    // fresh values.
    deltaX = deltaY = 0.0F;
    deltaScale = 1.0F;
    deltaCourse = 0.0F;

    // Passes the last refresh flag from the native callback.
    render(renderRequested);

    // Replaces the oldest slot in the ring. If the slot held 0.016 s and this frame took 0.020 s,
    // the sum rises by 0.004 s and the index moves on, wrapping from 11 to 0.
    long currentTimeMillis = System.currentTimeMillis();
    long frameTimeMillis = currentTimeMillis - lastFrameTimeMillis;
    lastFrameTimeMillis = currentTimeMillis;
    double frameTimeSeconds = frameTimeMillis / 1000.0D;

    frameTimeSum -= frameTimes[frameIndex];
    frameTimes[frameIndex] = frameTimeSeconds;
    frameTimeSum += frameTimeSeconds;
    frameIndex = (frameIndex + 1) % 12;

    getzoom();

    // Pixels are always read here, where the GL context is current. Only the conversion and
    // listener call move to a new thread when screenshotPending is set, and then only while the
    // view still has a handler.
    if (screenshotRequested) {
      int[] pixelData;
      if (screenshotPending) {
        screenshotPending = false;
        pixelData = readPixels(gl);
        if (mapView != null) {
          Handler mainThreadHandler = mapView.getHandler();
          if (mainThreadHandler != null) {
            new Thread(new Runnable() {
              @Override
              public void run() {
                sendScreenshot(pixelData);
              }
            }).start();
          }
        }
      } else {
        // Without the pending flag, conversion and the listener call run on the GL thread and
        // delay this frame.
        pixelData = readPixels(gl);
        if (mapView != null) {
          sendScreenshot(pixelData);
        }
      }
      // Cleared in both branches, so one request yields at most one screenshot.
      screenshotRequested = false;
    }
  }
  
  /**
   * Turns the raw GL pixels into a Bitmap and hands it to the listener, which is read once into a
   * local so a concurrent change can't make it null mid-call.
   */
  private void sendScreenshot(int[] data)
  {
    SKMapScreenshotListener listener = screenshotListener;
    if (listener != null)
    {
      // Sized from the current view dimensions, which must match those used by readPixels for the
      // indexes below to stay in range.
      int[] convertedData = new int[viewWidth * viewHeight];
      // swaps the red and blue channels and flips the image vertically
      for (int y = 0; y < viewHeight; y++) {
        for (int x = 0; x < viewWidth; x++) {
          int color = data[y * viewWidth + x];
          // Keeps the top and second-lowest bytes and swaps the other two. For example, 0xAA112233
          // becomes 0xAA332211; the mask after >> drops the sign-extended bits.
          color = color & 0xFF00FF00 | (color << 16) & 0x00FF0000 | (color >> 16) & 0x000000FF;
          // GL rows start at the bottom of the viewport, so source row y goes to row
          // viewHeight-1-y to put the image upright.
          convertedData[(viewHeight - 1 - y) * viewWidth + x] = color;
        }
      }
      // The converted ints are in the packed ARGB order that this Bitmap config expects.
      Bitmap bitmap = Bitmap.createBitmap(convertedData, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
      listener.onScreenshotReady(bitmap);
    }
  }
  
  /**
   * Runs on the GL thread after creation and on every resize. It stores the size used by the
   * screenshot code, pushes pending deltas, sets the native viewport and renders once.
   */
  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height)
  {
    SKLogging.writeLog("MapRenderer", "onSurfaceChanged width = " + width + " height= " + height, SKLogging.LOG_DEBUG);
    viewWidth = width;
    viewHeight = height;
    SKLogging.writeLog("MapRenderer", "Before clear color", SKLogging.LOG_DEBUG);
    // A transparent map view clears to fully transparent black so content behind the surface shows
    // through.
    if (SKMapSurfaceView.isTransparentMapView()) {
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    }
    SKLogging.writeLog("MapRenderer", "After clear color", SKLogging.LOG_DEBUG);
    // Pending deltas are applied before the viewport changes, so they are measured against the old
    // size.
    transform(deltaX, deltaY, deltaScale, deltaCourse);
    SKLogging.writeLog("MapRenderer", "After transform", SKLogging.LOG_DEBUG);
    setviewport(0, 0, width, height);
    SKLogging.writeLog("MapRenderer", "After setviewport", SKLogging.LOG_DEBUG);
    // Same first-visibility step as in onDrawFrame: queued on the GL thread, and the flag is set
    // only when it runs.
    if (!SKMapSurfaceView.mapVisible)
    {
      mapView.queueEvent(new Runnable()
      {
        @Override
        public void run()
        {
          SKLogging.writeLog("MapRenderer", "Map is not visible", SKLogging.LOG_DEBUG);
          MapRenderer.this.resetusercustompois();
          SKLogging.writeLog("MapRenderer", "After reset user custom pois", SKLogging.LOG_DEBUG);
          SKMapSurfaceView.mapVisible = true;
        }
      });
    }
    render(renderRequested);
    SKLogging.writeLog("MapRenderer", "After render", SKLogging.LOG_DEBUG);
    // Redrawn so a visible callout matches the new surface size.
    if (mapView.mapViewHolder.getCalloutView().isShown())
    {
      SKLogging.writeLog("MapRenderer", "Before get callout view", SKLogging.LOG_DEBUG);
      mapView.mapViewHolder.getCalloutView().redraw();
      SKLogging.writeLog("MapRenderer", "After get callout view", SKLogging.LOG_DEBUG);
    }
  }
  
  /**
   * Runs on the GL thread whenever a GL context is created. The first success in the process does
   * the full engine init. Later calls re-register callbacks, reset the native context, reset POIs
   * and restyle tiles once per process. Both branches then finish the shared setup and notify the
   * surface listener.
   */
  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    SKLogging.writeLog("MapRenderer", "@onSurfaceCreated", SKLogging.LOG_DEBUG);
    if (SKMapSurfaceView.isTransparentMapView()) {
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    }
    synchronized (initLock)
    {
      if (!initialized)
      {
        SKLogging.writeLog("MapRenderer", "@onSurfaceCreated LinInitialized = true ", SKLogging.LOG_DEBUG);
        try
        {
          SKLogging.writeLog("MapRenderer", " @initGLView ", SKLogging.LOG_DEBUG);
          // The density must reach the engine before initgl.
          setdensity(density);
          // The log messages below treat results 2 and 3 as fatal; any other value continues as
          // success.
          int result = initgl(false, true, true);
          SKLogging.writeLog("MapRenderer", "result of initializing GL " + result, SKLogging.LOG_DEBUG);
          if (result == 2)
          {
            SKLogging.writeLog("MapRenderer", "The device is not supported " + result, SKLogging.LOG_ERROR);
            throw new SKGLInitializationException(" The device is not supported due to internal GPU limitations ");
          }
          if (result == 3)
          {
            SKLogging.writeLog("MapRenderer", "Missing gl shader files or folder, only for ES2 " + result, SKLogging.LOG_ERROR);
            throw new SKGLInitializationException(" Missing GL shader files or folder. Please update the resources folder");
          }
          // Baselines for the change detection in onDrawFrame, taken from the freshly initialised
          // view.
          viewPositionGps = getviewpositiongps();
          lastZoom = getzoom();
          switchview(false, SKAnimationSettings.SKAnimationType.ANIMATION_VIEW_MODE_CHANGE.getValue(), 10);
          // Inertia tuning for position, angle and zoom animations, applied once at first init.
          setinitialspeedfactor(SKMapSurfaceView.SKAnimationType.POSITION.getValue(), 30.0F);
          setinertiadeceleration(SKMapSurfaceView.SKAnimationType.POSITION.getValue(), 0.85F);
          setinitialspeedfactor(SKMapSurfaceView.SKAnimationType.ANGLE.getValue(), 60.0F);
          setinertiadeceleration(SKMapSurfaceView.SKAnimationType.ANGLE.getValue(), 0.6F);
          setinitialspeedfactor(SKMapSurfaceView.SKAnimationType.ZOOM.getValue(), 60.0F);
          setinertiadeceleration(SKMapSurfaceView.SKAnimationType.ZOOM.getValue(), 0.6F);
          SKLogging.writeLog("MapRenderer", "Init GL called delataX=" + deltaX + ", deltaY=" + deltaY + ", deltaScale=" + deltaScale + ", deltaCourse=" + deltaCourse, SKLogging.LOG_DEBUG);
          // Applies any deltas gathered before the engine existed.
          transform(deltaX, deltaY, deltaScale, deltaCourse);
          setccpicon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_AUTOSET.getValue());
          // Set only after every step succeeded. After an init exception it stays false, so the
          // next surface creation tries the full init again.
          initialized = true;
        }
        catch (SKGLInitializationException e)
        {
          // The error is delivered on the main thread. If the view has no handler, it is not
          // reported.
          Handler mainThreadHandler = mapView.getHandler();
          if (mainThreadHandler != null) {
            mainThreadHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                if (MapRenderer.this.glInitializationListener != null)
                {
                  SKLogging.writeLog("MapRenderer", "@onGLInitializationError called " + e.getMessage(), SKLogging.LOG_WARNING);
                  MapRenderer.this.glInitializationListener.onGLInitializationError(e.getMessage());
                }
                else
                {
                  SKLogging.writeLog("MapRenderer", "@onSurfaceCreated NO LISTENER SET ", SKLogging.LOG_WARNING);
                }
              }
            });
          }
        }
      }
      else
      {
        SKLogging.writeLog("MapRenderer", " Reset gl context BEFORE restyleTiles = " + tilesRestyled, SKLogging.LOG_DEBUG);
        // On the reset branch the order is: register callbacks, reset the native context with the
        // contextLost flag, reset user POIs, then restyle.
        registerCallbacks();
        reseteglcontext(this.contextLost);
        resetusercustompois();
        SKLogging.writeLog("MapRenderer", " Reset gl context AFTER ", SKLogging.LOG_DEBUG);
        // The flag is static, so tiles are restyled at most once per process, not on every reset.
        if (!tilesRestyled)
        {
          SKLogging.writeLog("MapRenderer", " Restyle tiles BEFORE ", SKLogging.LOG_DEBUG);
          restyletiles(8);
          SKLogging.writeLog("MapRenderer", " Restyle tiles AFTER ", SKLogging.LOG_DEBUG);
          tilesRestyled = true;
        }
      }
      // The steps from here run after either branch, including after an init exception.
      usepositionsmoothing(true);
      if (mapView != null) {
        mapView.surfaceActive = true;
      }
      // Parsed once per instance, after the engine is ready on either branch.
      if (!fastSwitchStylesLoaded)
      {
        applyFastSwitchStyles();
        fastSwitchStylesLoaded = true;
      }
      // From here on refreshcallback may request renders.
      surfaceReady = true;
      if (mapView != null)
      {
        Handler mainThreadHandler = mapView.getHandler();
        if (mainThreadHandler != null)
        {
          // The not-ready layout is removed whether or not a listener is set.
          mainThreadHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (surfaceCreatedListener != null)
              {
                SKLogging.writeLog("MapRenderer", "@onSurfaceCreated called " + Thread.currentThread().getName(), SKLogging.LOG_WARNING);
                
                surfaceCreatedListener.onSurfaceCreated(mapView.mapViewHolder);
              }
              else
              {
                SKLogging.writeLog("MapRenderer", "@onSurfaceCreated NO LISTENER SET ", SKLogging.LOG_WARNING);
              }
              mapView.mapViewHolder.removeMapNotReadyLayout();
            }
          });
        }
      }
    }
  }
  
  /**
   * Parses every configured fast-switch style into the engine. Ids are the 1-based list positions,
   * so the third style gets id 3. Missing detail or density falls back to the device defaults. A
   * null list parses nothing.
   */
  private void applyFastSwitchStyles()
  {
    List<SKMapViewStyle> fastSwitchStyles = SKMaps.getInstance().getMapInitSettings().getFastSwitchMapStyles();
    if (fastSwitchStyles != null)
    {
      int index = 1;
      for (SKMapViewStyle style : fastSwitchStyles)
      {
        String folderUrl = style.getResourceFolderPath();
        String styleUrl = style.getResourceFolderPath() + style.getStyleFileName();
        SKMapViewStyle.SKMapStyleDetail styleDetail = null;
        if (style.getStyleDetail() != null)
        {
          styleDetail = style.getStyleDetail();
        }
        else
        {
          styleDetail = SKUtils.getStyleDetailForDevice();
        }
        SKMapViewStyle.SKDisplayDensity currentDisplayDensity = null;
        if (style.getDisplayPixelDensity() != null)
        {
          currentDisplayDensity = style.getDisplayPixelDensity();
        }
        else
        {
          currentDisplayDensity = SKUtils.getDisplayDensity(density);
        }
        // The final true marks the style as a fast-switch style.
        parsestyle(index, folderUrl, styleUrl, styleDetail.getValue(), currentDisplayDensity.getValue(), 1, true);
        index++;
      }
    }
  }
  
  /**
   * Returns the same static value as getDensity.
   */
  public static float getDisplayDensity()
  {
    return density;
  }
  
  /**
   * true forces the blue-dot icon; false hands the choice back to the automatic icon mode.
   */
  protected final void setCcpBlueDot(boolean show)
  {
    if (show) {
      setccpicon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_BLUE_DOT.getValue());
    } else {
      setccpicon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_AUTOSET.getValue());
    }
  }
  
  /**
   * Called on every touch down, so the user's finger takes over from any running position, zoom or
   * angle animation.
   */
  final void stopAnimations()
  {
    stopanimation(SKMapSurfaceView.SKAnimationType.POSITION.getValue());
    stopanimation(SKMapSurfaceView.SKAnimationType.ZOOM.getValue());
    stopanimation(SKMapSurfaceView.SKAnimationType.ANGLE.getValue());
  }

  /**
   * Turns raw touch events into native touch notifications and per-frame deltas. Touch phases sent
   * to native are 0 on down, 1 on move and 2 on up. It always returns true, consuming every event.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Masking strips the pointer index, so pointer down and up events match their base actions.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    int numPointers = event.getPointerCount();
    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
        float x = event.getX(0);
        float y = event.getY(0);
        // Clears angle and distance history and pending pan and scale, so a new gesture starts
        // from a clean state.
        lastTouchAngle = -360.0F;
        lastPinchDistance = 0.0F;

        deltaX = deltaY = 0.0F;
        deltaScale = 1.0F;

        stopAnimations();

        // Only single-finger touches start a native position drag, and only when both position
        // touch and panning are enabled.
        if (numPointers == 1 && positionTouchEnabled && panEnabled) {
          notifypositiontouch((int)x, (int)y, (byte)0);
        }

        if (mapActionListener != null)
          mapActionListener.onMapActionDown(new SKScreenPoint(x, y));

        break;

      case MotionEvent.ACTION_UP:
        x = event.getX(0);
        y = event.getY(0);

        // The end of a gesture goes to the first branch that applies: a position release for a
        // single finger more than 500 ms after the last pointer up, else a zoom target at the
        // current zoom, else an angle target, else only the region-ended event.
        if (!ignoreNextUp)
        {
          if (positionTouchEnabled && numPointers == 1 && System.currentTimeMillis() - lastTapTime > 500L && panEnabled)
            notifypositiontouch((int)x, (int)y, (byte)2);
          else if (zoomTouchEnabled)
            notifytargettouch(SKMapSurfaceView.SKAnimationType.ZOOM.getValue(), getzoom(), (byte)2);
          else if (angleTouchEnabled)
            notifytargettouch(SKMapSurfaceView.SKAnimationType.ANGLE.getValue(), -getangle(), (byte)2);
          else if (regionChangedListener != null && regionChangeStarted) {
            regionChangedListener.onMapRegionChangeEnded(currentRegion);
          }
        }
        else
        {
          ignoreNextUp = false;
        }

        // Clears pan, scale and rotation state so nothing from this gesture leaks into the next.
        deltaX = deltaY = 0.0F;
        deltaScale = 1.0F;
        rotationGestureActive = false;

        if (mapActionListener != null) {
          mapActionListener.onMapActionUp(new SKScreenPoint(x, y));
        }

        // Cleared on every up, so the next gesture's first move raises onMapRegionChangeStarted
        // again.
        regionChangeStarted = false;

        break;

      case MotionEvent.ACTION_MOVE:
        x = event.getX(0);
        y = event.getY(0);

        // Sends a drag update with the first pointer's position, subject to the same 500 ms guard
        // as the up branch.
        if (positionTouchEnabled && numPointers == 1 && System.currentTimeMillis() - lastTapTime > 500L && panEnabled) {
          notifypositiontouch((int)x, (int)y, (byte)1);
        }

        // The midpoint becomes centre-relative. Fingers at (100,200) and (300,400) on a 1080x1920
        // view give a midpoint of (200,300) and a pinch centre of (-340,-660).
        if (numPointers >= 2)
        {
          pinchCenterX = (event.getX(1) + x) / 2.0F;
          pinchCenterY = (event.getY(1) + y) / 2.0F;

          centerOffsetX = viewWidth / 2.0F;
          centerOffsetY = viewHeight / 2.0F;

          pinchCenterX -= centerOffsetX;
          pinchCenterY -= centerOffsetY;

          float pinchDistance = 0.0F;

          if (event.getPointerCount() < 2) {
            pinchDistance = 0.0F;
          } else {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            pinchDistance = (float)Math.sqrt(dx * dx + dy * dy);
          }

          // Reacts only to a real change in distance; changes within epsilon are ignored so noise
          // doesn't zoom.
          if (pinchZoomEnabled && pinchDistance > 0.0F && Math.abs(pinchDistance - lastPinchDistance) > Constants.epsilon)
          {
            // The first move after the distance reset only records a distance and sends no scale
            // change.
            if (Math.abs(lastPinchDistance) > Constants.epsilon)
            {
              // The ratio of the new to the old distance. Going from 200 to 220 pixels gives 1.1,
              // which is multiplied into deltaScale.
              float scale = pinchDistance / lastPinchDistance;
              deltaScale *= scale;

              if (!anchorToScreenCenter)
              {
                // Shifts the map so the point under the pinch centre stays put. With a centre of
                // -340 and scale 1.1, the shift is -340*(1-1.1)=34 pixels, divided by density
                // before it is stored.
                float anchorShiftX = pinchCenterX * (1.0F - scale);
                float anchorShiftY = pinchCenterY * (1.0F - scale);

                deltaX += anchorShiftX / density;
                deltaY += anchorShiftY / density;
              }

              if (zoomListener != null) {
                zoomListener.onActionZoom();
              }

              if (zoomTouchEnabled) {
                // Sends the zoom the gesture is heading for, derived from the engine's current
                // scale times the scale gathered this frame.
                notifytargettouch(SKMapSurfaceView.SKAnimationType.ZOOM.getValue(), scaletozoom(getscale() * deltaScale), (byte)1);
              }
            }
            lastPinchDistance = pinchDistance;
          }

          // Fingers too close together, or rotation disabled, clear the angle history instead of
          // rotating.
          if (pinchDistance <= minPinchDistance || !rotateEnabled)
          {
            lastTouchAngle = -360.0F;
          }
          else
          {
            // Angle in degrees of the vector from the second finger to the first, in the range
            // -180 to 180.
            float angle = (float)Math.toDegrees(Math.atan2(y - event.getY(1), x - event.getX(1)));

            if (lastTouchAngle < 359.99999999999D || lastTouchAngle > 360.00000000001D) {
              // Changes of 90 degrees or more are dropped. Because atan2 never returns below -180,
              // this also drops the first sample after the -360 mark. A move from 30 to 25 degrees
              // adds 5 to deltaCourse.
              if (Math.abs(lastTouchAngle - angle) < 90.0F) {
                deltaCourse += lastTouchAngle - angle;
              }
            }

            // Recorded even when the change was dropped, so the next move compares against this
            // sample.
            lastTouchAngle = angle;
          }

          // Dead zone for rotation. While the gesture is new, course changes are discarded until
          // their absolute total reaches 15 degrees on a north-up map or 10 degrees otherwise.
          // Once scale change passes 0.2, both totals restart, so a mainly zooming gesture keeps
          // rotation locked.
          if (rotationGestureActive)
          {
            rotationAccumulator += Math.abs(deltaCourse);
            scaleAccumulator += Math.abs(deltaScale - 1.0F);
            float rotationThreshold = Math.abs(getangle()) < Constants.epsilon ? 15.0F : 10.0F;
            if (rotationAccumulator < rotationThreshold)
            {
              deltaCourse = 0.0F;
            }
            else
            {
              // Once the threshold is passed, rotation flows freely until the next pointer down or
              // up.
              rotationGestureActive = false;
              rotationAccumulator = 0.0F;
            }
            if (scaleAccumulator > 0.2F)
            {
              rotationAccumulator = 0.0F;
              scaleAccumulator = 0.0F;
            }
          }
          if (Math.abs(deltaCourse) > Constants.epsilon)
          {
            if (angleTouchEnabled) {
              // The latest finger angle is sent as the angle target.
              notifytargettouch(SKMapSurfaceView.SKAnimationType.ANGLE.getValue(), lastTouchAngle, (byte)1);
            }
            if (mapActionListener != null) {
              mapActionListener.onRotateMap();
            }
          }
        } else {
          // With one finger there is no angle, so the history is cleared and a later second finger
          // starts fresh.
          lastTouchAngle = -360.0F;
        }
        // Reports the start of a region change once per gesture, on the first move that has a
        // listener.
        if (!regionChangeStarted)
        {
          if (regionChangedListener != null)
          {
            regionChangedListener.onMapRegionChangeStarted(this.currentRegion);
            regionChangeStarted = true;
          }
        }
        break;
        
      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger arms the rotation dead zone with empty totals.
        if (numPointers >= 2)
        {
          rotationGestureActive = true;
          rotationAccumulator = 0.0F;
          scaleAccumulator = 0.0F;
        }
        // History and deltas reset whenever a pointer is added, so pinch and rotation measure from
        // the new finger layout.
        lastTouchAngle = -360.0F;
        lastPinchDistance = 0.0F;

        deltaX = deltaY = 0.0F;
        deltaScale = 1.0F;

        break;

      case MotionEvent.ACTION_POINTER_UP:
        // Starts the guard window that delays single-finger drags and pans after a finger lifts.
        lastTapTime = System.currentTimeMillis();

        break;

      default:
        break;
    }

    return true;
  }

  /**
   * Adds a pan step to the per-frame offset, scaled by density. It is ignored when panning is
   * disabled or within 100 ms of the last pointer up.
   */
  public final void onPan(float x, float y)
  {

    if (panEnabled && System.currentTimeMillis() - lastTapTime > 100L) {
      deltaX += x / density;
      deltaY += y / density;

      if (panListener != null) {
        panListener.onActionPan();
        // The scale bar is refreshed here only when a pan listener is set, since this update sits
        // inside that branch.
        if (mapScaleView != null && mapView.scaleViewEnabled) {
          mapScaleView.setDistance(getScaleDistance());
          mapScaleView.setZoomLevel(getzoom());
        }
      }
      else {
        SKLogging.writeLog("MapRenderer", "@drag  NOT LISTENER SET  ", SKLogging.LOG_WARNING);
      }
    }
  }
  
  private double getScaleDistance()
  {
    // The starting point is the scale view's top-left corner, projected from screen to map.
    SKScreenPoint scaleViewTopLeft = new SKScreenPoint(mapScaleView.getLeft(), mapScaleView.getTop());
    SKCoordinate topLeftCoordinate = mapView.pointToCoordinate(scaleViewTopLeft);
    // The measured span is dpi pixels long, the length the scale view draws its distance over. If
    // either point does not map to a coordinate, the distance is 0.
    SKScreenPoint scaleViewTopRight = new SKScreenPoint(mapScaleView.getLeft() + mapScaleView.getResources().getDisplayMetrics().densityDpi,
        mapScaleView.getTop());
    SKCoordinate topRightCoordinate = mapView.pointToCoordinate(scaleViewTopRight);
    double distanceInMeters = 0.0D;
    if (topLeftCoordinate != null && topRightCoordinate != null)
    {
      // The distance helper takes longitude before latitude for each point.
      distanceInMeters = SKGeoUtils.calculateAirDistanceBetweenCoordinates(topLeftCoordinate.getLongitude(), topLeftCoordinate.getLatitude(), topRightCoordinate.getLongitude(), topRightCoordinate.getLatitude());
    }
    return distanceInMeters;
  }
  
  /**
   * Registered by name in registerCallbacks, so it must keep this name and signature even though
   * its body is empty.
   */
  private void tileDownloadedCallback(int requestId, int status, int statusMessage)
  {
  }
  
  /**
   * Forwards the native elevation tile result to the map view on the calling thread.
   */
  private void terrainTileForPositionDownloadedCallback(int tileId, boolean success)
  {
    if (mapView != null) {
      mapView.notifyElevationResult(tileId, success);
    }
  }
  
  /**
   * Converts the native bounding box corners from Mercator to GPS and posts the result to the main
   * thread. Nothing is computed when no listener is set.
   */
  private void realreachcallback(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY)
  {
    if (realReachListener != null)
    {
      double[] topLeftGps = mercatortogps(topLeftX, topLeftY);
      double[] bottomRightGps = mercatortogps(bottomRightX, bottomRightY);
      // Index 1 of each converted pair is latitude and index 0 is longitude.
      final SKBoundingBox boundingBox = new SKBoundingBox(new SKCoordinate(topLeftGps[1], topLeftGps[0]), new SKCoordinate(bottomRightGps[1], bottomRightGps[0]));
      if (mapView != null)
      {
        Handler mainThreadHandler = mapView.getHandler();
        if (mainThreadHandler != null)
        {
          mainThreadHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (realReachListener != null)
              {
                SKLogging.writeLog("MapRenderer", "@onRealReachCalculationCompleted called ", SKLogging.LOG_DEBUG);
                realReachListener.onRealReachCalculationCompleted(boundingBox);
              }
              else
              {
                SKLogging.writeLog("MapRenderer", "@realreachcallback  NOT LISTENER SET  ", SKLogging.LOG_WARNING);
              }
            }
          });
        }
      }
    }
  }
  
  /**
   * Only posts to the main thread; the listener is checked there, when the notice is delivered.
   */
  private void needinternetconnectioncallback()
  {
    if (mapView != null)
    {
      Handler mainThreadHandler = mapView.getHandler();
      if (mainThreadHandler != null)
      {
        mainThreadHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (internetConnectionListener != null)
            {
              SKLogging.writeLog("MapRenderer", "@onInternetConnectionNeeded called ", SKLogging.LOG_DEBUG);
              internetConnectionListener.onInternetConnectionNeeded();
            }
            else
            {
              SKLogging.writeLog("MapRenderer", "@needinternetconnectioncallback  NOT LISTENER SET  ", SKLogging.LOG_WARNING);
            }
          }
        });
      }
    }
  }
  
  /**
   * Called by the engine to ask for a frame. The flag is kept for the next render, but a render is
   * requested only once the surface is ready, so earlier calls just update the flag.
   */
  private void refreshcallback(boolean renderRequest)
  {
    this.renderRequested = renderRequest;
    if (mapView != null && surfaceReady) {
      mapView.requestRender();
    }
  }
  
  /**
   * Only logs; the engine reports a completed style parse with its id.
   */
  private void parseStyleCompleteCallback(int styleId)
  {
    SKLogging.writeLog("MapRenderer", "style loaded " + styleId, SKLogging.LOG_DEBUG);
  }
  
  /**
   * Any finished native animation ends a region change; the animation type is only logged.
   */
  private void animationsFinishedCallback(final int animationType, boolean finished)
  {
    if (mapView != null)
    {
      Handler mainThreadHandler = mapView.getHandler();
      if (mainThreadHandler != null)
      {
        mainThreadHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (regionChangedListener != null)
            {
              SKLogging.writeLog("MapRenderer", "@onMapRegionChangeEnded called " + animationType, SKLogging.LOG_DEBUG);
              regionChangedListener.onMapRegionChangeEnded(currentRegion);
            }
            else
            {
              SKLogging.writeLog("MapRenderer", "@animationsFinishedCallback  NO LISTENER SET ", SKLogging.LOG_WARNING);
            }
          }
        });
      }
    }
  }
  
  /**
   * Registered by name in registerCallbacks, so it must exist with this name even though it does
   * nothing.
   */
  private void trafficRefreshedCallback()
  {
  }
  
  /**
   * The engine's view mode change is forwarded to the listener on the main thread; without a
   * listener nothing is logged.
   */
  private void viewModeChangedCallback()
  {
    if (mapView != null)
    {
      Handler mainThreadHandler = mapView.getHandler();
      if (mainThreadHandler != null)
      {
        mainThreadHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (viewModeChangedListener != null)
            {
              SKLogging.writeLog("MapRenderer", "@onViewModeChanged  called  ", SKLogging.LOG_WARNING);
              viewModeChangedListener.onViewModeChanged();
            }
          }
        });
      }
    }
  }
  
  /**
   * The request id goes to the bounding box listener so the caller can match it with the id
   * returned when the request was made.
   */
  private void offportRequestCompletedCallback(final int requestId)
  {
    if (mapView != null)
    {
      Handler mainThreadHandler = mapView.getHandler();
      if (mainThreadHandler != null)
      {
        mainThreadHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (boundingBoxListener != null)
            {
              SKLogging.writeLog("MapRenderer", "@onOffportRequestCompleted  called  ", SKLogging.LOG_WARNING);
              boundingBoxListener.onBoundingBoxImageRendered(requestId);
            }
            else
            {
              SKLogging.writeLog("MapRenderer", "@onOffportRequestCompleted  NO LISTENER SET  ", SKLogging.LOG_WARNING);
            }
          }
        });
      }
    }
  }
  
  /**
   * Same value as getDisplayDensity.
   */
  public static float getDensity()
  {
    return density;
  }
  
  /**
   * Must run on the GL thread with the context current. It reads the whole viewport, so the array
   * holds viewWidth*viewHeight pixels in GL's bottom-up row order.
   */
  private int[] readPixels(GL10 gl)
  {
    int[] pixels = new int[viewWidth * viewHeight];
    IntBuffer buffer = IntBuffer.wrap(pixels);
    ((Buffer) buffer).position(0);
    // Each int holds one RGBA pixel, read from the bottom-left corner of the viewport.
    gl.glReadPixels(0, 0, viewWidth, viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
    return pixels;
  }
  
  /**
   * Binds the callback names passed by registerCallbacks.
   */
  private native int setup(String className, String refreshCallback, String parseStyleCompleteCallback, String animationsFinishedCallback, String realreachCallback, String needInternetConnectionCallback, String tileDownloadedCallback, String trafficRefreshedCallback, String offportRequestCompletedCallback, String terrainTileForPositionDownloadedCallback, String viewModeChangedCallback);
  
  /**
   * Receives renderRequested on every call from this class.
   */
  private native boolean render(boolean refresh);
  
  private native int setviewport(int x, int y, int width, int height);
  
  /**
   * Called once in onSurfaceCreated; results 2 and 3 are turned into init exceptions there.
   */
  private native int initgl(boolean debug, boolean useCache, boolean useShaders);
  
  /**
   * Receives the contextLost field on the reset branch of onSurfaceCreated.
   */
  private native int reseteglcontext(boolean contextLost);
  
  private native void setdensity(float displayDensity);
  
  /**
   * Takes the per-frame pan, scale and course deltas; all-neutral values (0, 0, 1, 0) are passed
   * whenever there was no input.
   */
  private native boolean transform(float deltaX, float deltaY, float deltaScale, float deltaCourse);
  
  protected final native void zoominat(double latitude, double longitude, float zoom, boolean animated, int duration);
  
  protected final native void setposition(double latitude, double longitude, float heading, boolean animated);
  
  protected final native void setviewposition(double latitude, double longitude, boolean animated, int duration);
  
  protected final native void setangle(float angle, boolean animated, int duration);
  
  protected final native void setzoom(float zoom, boolean animated, int duration);
  
  protected final native void zoomout(float zoomDelta, boolean animated, int duration);
  
  /**
   * Called once per process on the context-reset path.
   */
  private native void restyletiles(int flags);
  
  /**
   * Used for fast-switch styles with their 1-based id and the fastSwitch flag set.
   */
  private native void parsestyle(int id, String resFolder, String styleUrl, int scale, int density, int unit, boolean fastSwitch);
  
  /**
   * Called from onDrawFrame with the pending style, on the GL thread.
   */
  protected final native void switchstyle(String resFolder, String styleUrl, int scale, int density);
  
  protected final native void loadfaststyle(int styleID);
  
  protected final native void unloadfaststyle();
  
  protected final native void fastswitchstyle(String styleUrl);
  
  protected final native void realreachswitch(boolean realReachOn);
  
  protected final native boolean setrealreach(byte transportMode, byte measureUnit, byte connectionMode, float range, double latitude, double longitude, float[] color, boolean roundTrip);
  
  protected final native int[] getrealreachboundingbox();
  
  protected final native boolean iscoordinateinsiderealreachpolygon(double latitude, double longitude);
  
  protected final native void fitrealreachinview(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY, boolean animated, int padding);
  
  protected final native void setheadingtrianglemode(int mode);
  
  protected final native void setccpicon(int iconType);
  
  protected final native boolean setcustomccpicon(String iconPath);
  
  protected final native boolean setcustomccpiconfromarray(byte[] iconData, int width, int height);
  
  protected final native boolean setccpanimation(int animationType, int duration, int delay, boolean repeat, float radius, int count, float[] color);
  
  protected final native boolean stopccpanimation();
  
  protected final native boolean isccpatposition(double latitude, double longitude, double tolerance);
  
  protected final native boolean reportnewheading(double heading);
  
  protected final native boolean reportnewdeviceorientation(int orientation);
  
  protected final native void centeronposition(float zoom, boolean animated, int duration);
  
  protected final native void centeronpositiononly(boolean animated, int duration);
  
  protected final native boolean followheading(int headingMode);
  
  protected final native boolean followpositions(boolean follow);
  
  protected final native void showposition(boolean show);
  
  protected final native void showaccuracycircle(boolean show);
  
  protected final native void setheading(float angle, boolean animation);
  
  /**
   * Called on the GL thread on first visibility and after every context reset.
   */
  protected final native boolean resetusercustompois();
  
  protected final native int getclustertype(double coordLat, double coordLon, double zLevel);
  
  protected final native int[] getclustercustompois(double coordLat, double coordLon, double zLevel);
  
  protected final native ArrayList<SKMapPOI> getclustermappois(double coordLat, double coordLon, double zLevel);
  
  protected final native int[] getclustercenterindex(double coordLat, double coordLon);
  
  protected final native int getcustompoi(double coordLat, double coordLon, double zLevel);
  
  protected final native SKMapPOI getmappoi(double coordLat, double coordLon);
  
  protected final native boolean bringtofrontcustompoi(int poiId, boolean toFront);
  
  /**
   * Called by stopAnimations once for each of the three animation types.
   */
  protected final native void stopanimation(int animationType);
  
  private native void setanimationspeedfactor(int animationType, float factor);
  
  /**
   * Tuned for position, angle and zoom in onSurfaceCreated.
   */
  private native void setinitialspeedfactor(int animationType, float factor);
  
  private native void setinertiadeceleration(int animationType, float deceleration);
  
  protected final native void usecustomtraffic(boolean useCustomTraffic);
  
  protected final native void setrefreshrateforcustomtraffic(int refreshRate);
  
  protected final native void rendertraffic(int trafficMode);

  protected final native void showstreetnamesaspopups(boolean show);

  protected final native void settrailtype(boolean dotted, float[] color, int width);
  
  protected final native void setpedestriantrail(boolean addPositions, int diff);
  
  protected final native boolean switchview(boolean animation2D, int animationDuration, int transitionDuration);
  
  protected final native boolean removeobject(int id);
  
  protected final native void removeallobjects();
  
  protected final native boolean addobjectpolygon(int polyID, double[] coordsLat, double[] coordsLon, float[] linecolor, float[] fillcolor, int linewidth, int fillstyle, int unit);
  
  protected final native boolean addobjectmaskpolygon(int polyID, double[] coordsLat, double[] coordsLon, float[] linecolor, float[] fillcolor, int linewidth, float maskedObjectScale, int unit, int distUnitMeter);

  protected final native boolean addobjectcircle(int circleId, double coordLat, double coordLon, float radius, int unit, float[] lineColor, float[] fillColor, int lineWidth, int fillStyle, int distUnitMeter);

  protected final native boolean addobjectmaskcircle(int id, double lat, double lon, float radius, int distUnit, float[] lineColor, float[] fillColor, int lineWidth, float translucentScale, int fillStyle, int distUnitMeter);

  protected final native boolean addobjectpolyline(int polyLineId, double[] coordsLat, double[] coordsLon, float[] lineColorsArray, float[] shadowColorsArray, int shadowWidth, int rulerWidth, int arrowIconPlace, int distUnitMeter);
  
  protected final native void settrafficincidentsclustering(boolean enabled);
  
  protected final native void showtrafficincidentsfromzoomthreshold(boolean show, int zoomThreshold);
  
  protected final native int getobjectatscreenlocation(float x, float y);
  
  protected final native int getobjectatlocation(double latitude, double longitude);
  
  protected final native int[] getobjectlocation(int objectId, int objectType, int index, boolean inScreenCoordinates);
  
  protected final native void setdrawingorder(int[] drawingOrder);
  
  protected final native int[] getdrawingorder();
  
  final native int[] getboundingboxbyzoom(double heightZoom, double widthZoom, int width, int heightPixels, float upperLimitZoom);
  
  protected final native void setboundingbox(double startPointLat, double startPointLon, double secondPointLat, double secondPointLon, float upperBound, int left, int right, int top, int bottom);
  
  protected final native int setoffportbboxrequest(double topLeftLatitude, double topLeftLongitude, double bottomRightLatitude, double bottomRightLongitude, int width, int height, String outputPath);
  
  protected final native int setoffportrequest(double latitude, double longitude, float zoom, float angle, int width, int height, String outputPath);
  
  /**
   * Read each frame for change detection, callout visibility and the scale bar, and used as the
   * baseline at init.
   */
  protected final native float getzoom();
  
  protected final native float getangle();
  
  protected final native float getscale();
  
  /**
   * Returns [longitude, latitude], as the indexes used in onDrawFrame show.
   */
  protected final native double[] getviewpositiongps();
  
  protected final native int setmaplanguage(int language);
  
  protected final native int setmapfallbacklanguage(int language);
  
  protected final native int setinternalization(int primaryOption, int fallbackOption, boolean transliterated, boolean showBothLanguages);
  
  /**
   * Takes longitude before latitude.
   */
  protected final native double[] gpstoscreen(double longitude, double latitude);
  
  protected final native double[] screentogps(double x, double y);
  
  private native void testcrash();
  
  protected final native double[] screentomercator(double x, double y);
  
  protected final native double[] mercatortoscreen(double x, double y);
  
  protected final native double[] gpstomercator(double longitude, double latitude);
  
  /**
   * Returns [longitude, latitude], as realreachcallback reads it.
   */
  protected final native double[] mercatortogps(double x, double y);
  
  /**
   * Turns the pinch target scale into a zoom level for notifytargettouch.
   */
  protected final native float scaletozoom(float scale);
  
  /**
   * Receives touch phase 1 during pinch or rotate moves and 2 on release.
   */
  private native void notifytargettouch(int animationType, float targetValue, byte touchPhase);
  
  /**
   * Coordinates are truncated to whole pixels; phases are 0 on down, 1 on move and 2 on up.
   */
  private native void notifypositiontouch(int x, int y, byte touchPhase);
  
  protected final native boolean addgpsuserpoi(int id, String name, double latitude, double longitude, int radius, int category, int delta, int image, int red, int green, int blue, int selectedRed, int selectedGreen);

  protected final native boolean addcustompoi(int id, double latitude, double longitude, int type, int minZoom);

  protected final native int addannotation(String textureFile, int width, int height, double latitude, double longitude, int right, int top, int left, int bottom, SKScreenPoint offset, int minZoom);
  
  protected final native boolean addgpsuserpoifromarray(int id, byte[] byteArr, double latitude, double longitude, int radius, int category, int delta, int image, int red, int green, int blue, int selectedRed, int selectedGreen, int selectedBlue);
  
  protected final native boolean updatecustompoi(int id, double latitude, double longitude, int radius, int category, int delta, int image, int width, int height, String imagePath);
  
  protected final native boolean updatecustompoifromarray(int id, byte[] byteArr, int width, int height, int category, int image);
  
  protected final native void deletecustompois(int[] idArr);
  
  protected final native void addcustomiconext(int id, double latitude, double longitude, int width, int height, int red, int green);
  
  protected final native void deletecustompoi(int id);
  
  protected final native void setpoiiconvisibility(boolean show);
  
  protected final native void fittrackinview(long traceId, boolean addPositions);
  
  protected final native void renderbicyclelanes(boolean renderBicycleLanes);
  
  protected final native void renderonewayarrows(boolean renderOnewayArrows);
  
  protected final native void renderhousenumbers(boolean renderHouseNumbers);

  protected final native void setpoiviewState(boolean showRegularPoi, boolean enable, boolean enableTransitPoi);
  
  protected final native void showtrackpoints(int traceId, SKTracksPoint[] trackPointsArr, float[] colorsArr);
  
  protected final native void showtrackelementmetas();
  
  protected final native long forwardtrackelementgeometry(SKTrackElement trackElement, float[] outValues);
  
  protected final native boolean cleartrackelementgeometry(SKTrackElement trackElement);
  
  protected final native void cleartrail();
  
  protected final native void deleteallcustompois();
  
  protected final native void setshowtrail(boolean showTrail);
  
  protected final native void setlogtrail(boolean logTrail);
  
  protected final native void deselectclusterobjects();
  
  protected final native void setactiveclusteritem(int clusterIndex, int objectType, int markerType, boolean isActive);
  
  protected final native boolean setcamerarotationangle(float angle);
  
  protected final native boolean setcameradistance(float distance);
  
  protected final native boolean setcameracenterposition(float zoomLevel);
  
  protected final native void setnorthindicator(boolean enable, int offsetWidth, int offsetHeight, int imageWidth, int imageHeight);
  
  protected final native boolean addsearchresultpoi(int id, int resultIndex, double coordLat, double coordLon, int iconIndex, int category, int delta);
  
  protected final native void setzoomlimits(float minZoom, float maxZoom);
  
  protected final native void setno3dplain(boolean no3dPlain);
  
  protected final native boolean setframerate(float frameRate);
  
  protected final native boolean setviewterrain(boolean viewTerrain);
  
  protected final native void heatmapswitch(boolean show, int categoryCount, int[] categories, boolean clearPrevious);
  
  /**
   * Enabled after every surface creation, on both the first-init and reset paths.
   */
  protected final native boolean usepositionsmoothing(boolean usePositionSmoothing);

  /**
   * Request to retrieve the elevation for a specific location on the map.
   *
   * @param latitude
   *           the latitude of the location
   * @param longitude
   *           the longitude of the location
   * @param downloadIfMissing
   *           boolean flag for downloading missing data
   * @return a SKElevationData object with the elevation data
   */
  protected final native SKElevationData getelevationat(final double latitude, final double longitude, final boolean downloadIfMissing);
}
