package com.zentatec.ngx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zentatec.ngx.cache.SKTilesCacheManager;
import com.zentatec.ngx.map.SKMapScreenCaptureManager;
import com.zentatec.ngx.map.worldlayer.SKWorldLayerManager;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.positioner.logging.SKPositionLoggingManager;
import com.zentatec.ngx.reversegeocode.SKReverseGeocoderManager;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.tile.SKTileManager;
import com.zentatec.ngx.trail.SKTrailManager;
import com.zentatec.ngx.versioning.SKLibraryVersioningManager;
import com.zentatec.ngx.versioning.SKVersioningManager;

import android.app.Activity;

import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ngnative.Engine;

/**
 * What the tests share: a fresh SDK and engine for each test, the SDK start, and waiting for what the
 * engine and the SDK's threads post to the main looper.
 */
public final class TestSdk {

    /**
     * Static helpers only; never instantiated.
     */
    private TestSdk() {
    }

    /**
     * Drops the SDK's singletons and the engine's state, as a new process would start.
     */
    public static void reset() {
        // Each class listed below keeps its singleton in a static field named instance. Nulling
        // that field makes the next test build the singleton again instead of seeing this one's.
        Engine.reset();
        // A singleton added to the SDK must be added to this list, or its state carries from one
        // test into the next.
        for (Class<?> singleton : new Class<?>[] {SKMaps.class, SKRouteManager.class, SKNavigationManager.class,
                SKPositionerManager.class, SKPositionLoggingManager.class, SKReverseGeocoderManager.class,
                SKVersioningManager.class, SKLibraryVersioningManager.class, SKTilesCacheManager.class,
                SKTileManager.class, SKTrailManager.class, SKMapScreenCaptureManager.class, SKWorldLayerManager.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        // The recorders are reached by class name, as the renderer is below, and their instance
        // fields are cleared in the same way.
        for (String recorder : new String[] {"SKAltitudeRecorder", "SKAccelerationRotationRecorder"}) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestSdk.class.getClassLoader(),
                    "com.zentatec.ngx.navigation." + recorder), "instance", null);
        }
        // The renderer's static flags are set back to false so the next map starts as it would in
        // a new process.
        Class<?> renderer = ReflectionHelpers.loadClass(TestSdk.class.getClassLoader(), "com.zentatec.ngx.map.MapRenderer");
        ReflectionHelpers.setStaticField(renderer, "initialized", false);
        ReflectionHelpers.setStaticField(renderer, "tilesRestyled", false);
        // Set again for every test, whatever the previous test left.
        SKMapSurfaceView.setPreserveGLContext(true);
    }

    /**
     * Starts the SDK from the example app's manifest and assets, as an app does.
     *
     * @return what the initialization listener was told
     */
    public static boolean start(SKMapsInitSettings settings) {
        // An array, because the lambda may only write to an effectively final local. Null means
        // the listener has not answered yet.
        final Boolean[] result = new Boolean[1];
        SKMaps.getInstance().initializeSKMaps(RuntimeEnvironment.getApplication(), initialized -> result[0] = initialized, settings);
        // The answer comes through the main looper, so the looper is run until the listener has
        // been called.
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Starts the SDK and shows a map in an Activity, as an app does; returns once the map's surface
     * exists.
     */
    public static SKMapViewHolder openMap() {
        // A test may already have started the SDK with its own settings. Defaults are used only
        // when it has not.
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            assertTrue(start(null));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SKMapViewHolder holder = new SKMapViewHolder(activity);
        activity.setContentView(holder);
        // The surface appears only after onResume and some turns of the looper, which the wait
        // below gives.
        holder.onResume();
        idleUntil(() -> holder.getMapSurfaceView() != null);
        return holder;
    }

    /**
     * Runs the main looper until the condition holds; fails after about five seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Idles once before the first check, so a condition that is already true still runs what
        // is queued. The tests use idleUntil(() -> true) for just that.
        shadowOf(getMainLooper()).idle();
        // the clock of this package is Robolectric's, so the wait is counted in steps
        for (int step = 0; step < 1000 && !condition.getAsBoolean(); step++) {
            try {
                // A real sleep, so the engine's and the SDK's own threads have time to post.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is set again for the caller, and the wait goes on.
                Thread.currentThread().interrupt();
            }
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more, because the last idle may have made it true.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A route listener that keeps what it hears, in order: route infos, failure codes, server-like
     * answers and "all" for the end of all routes.
     */
    public static final class RouteListener implements SKRouteListener {

        public final List<Object> heard = new ArrayList<>();

        @Override
        public void onRouteCalculationCompleted(SKRouteInfo info) {
            heard.add(info);
        }

        @Override
        public void onAllRoutesCompleted() {
            heard.add("all");
        }

        @Override
        public void onRouteCalculationFailed(SKRoutingErrorCode code) {
            heard.add(code);
        }

        @Override
        public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer answer) {
            heard.add(answer);
        }

        /**
         * Not recorded, so heard holds only the four kinds above.
         */
        @Override
        public void onOnlineRouteComputationHanging(int seconds) {
        }

        /**
         * Waits for the end of all routes and gives the first route.
         */
        public SKRouteInfo first() {
            // The cast holds only when a route info was heard first. A failure code first makes it
            // throw.
            idleUntil(() -> heard.contains("all"));
            return (SKRouteInfo) heard.get(0);
        }
    }
}
