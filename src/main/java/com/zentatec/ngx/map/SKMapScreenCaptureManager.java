package com.zentatec.ngx.map;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.util.SKLogging;

import java.lang.ref.SoftReference;

/**
 * Internal class that provides the functionality to obtain map screen frames from the native layer
 */
public final class SKMapScreenCaptureManager {
    private static volatile SKMapScreenCaptureManager instance = null;
    private Handler handler;
    private SoftReference<SKMapScreenCaptureListener> listenerRef;

    /**
     * Obtain the singleton instance of this manager
     *
     * @return
     */
    public static SKMapScreenCaptureManager getInstance() {
        // Double-checked locking on the volatile instance; the first call also registers the
        // native callback through the constructor.
        if (instance == null) {
            synchronized (SKMapScreenCaptureManager.class) {
                if (instance == null) {
                    instance = new SKMapScreenCaptureManager();
                }
            }
        }

        return instance;
    }

    /**
     * Create a new instance
     */
    private SKMapScreenCaptureManager() {
        // The native layer finds the callback by this class path and method name, so renaming
        // either the class or mapScreenCaptureCallback stops frame delivery.
        this.setmapscreencapturecallback("com/zentatec/ngx/map/SKMapScreenCaptureManager", "mapScreenCaptureCallback");
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call back from native code when a new map frame has been obtained
     *
     * @param width
     * @param height
     * @param path
     */
    public final void mapScreenCaptureCallback(final int width, final int height, final String path) {
        if (this.listenerRef != null) {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }

            // Frames are handed to the listener on the main thread. The reference is read again
            // when the task runs, because the listener may have been cleared or collected in the
            // meantime.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SKMapScreenCaptureListener listener = null;
                    if (listenerRef != null) {
                        listener = listenerRef.get();
                    }
                    if (listener != null) {
                        listener.onNewMapScreenAvailable(width, height, path);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKMapScreenCaptureManager", "No SKMapScreenCaptureListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * 'Enable' the capturing of map frames and provide the listener to be notified
     *
     * @param listener
     */
    public final void enableMapScreenCapture(SKMapScreenCaptureListener listener, String path) {
        if (listener != null) {
            // Only a soft reference is kept, so the manager does not keep the listener alive; once
            // it is collected, frames are dropped silently.
            listenerRef = new SoftReference<SKMapScreenCaptureListener>(listener);
        } else {
            listenerRef = null;
        }
        // A null path changes only the listener and does not start capture.
        if (path != null) {
            this.setrendercapture(true, path);
        }
    }

    /**
     * 'Disable' the capturing of map frames
     */
    public final void disableMapScreenCapture() {
        this.setrendercapture(false, null);
    }

    /**
     * @param framerate set the framerate of map capture
     */
    public final void setMapScreenframeRate(float framerate) {
        this.setframerate(framerate);
    }

    /**
     * @param rendercapture
     * @param tracepath     set the capture mode of the map screen;
     */
    private native void setrendercapture(boolean rendercapture, String tracepath);

    /**
     * @param handlerClass    set the class name of the capture screen callback
     * @param handlerFunction set the name of the method from the handlerClass
     * @return
     */
    private native int setmapscreencapturecallback(String handlerClass, String handlerFunction);

    /**
     * @param framerate set the frame rate of the map screen
     * @return
     */
    private native boolean setframerate(float framerate);

    static {
        // The native library must be loaded before the constructor calls any native method.
        System.loadLibrary("ngnative");
    }
}
