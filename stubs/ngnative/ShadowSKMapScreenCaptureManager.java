/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKMapScreenCaptureManager. While capture is on, the renderer stand-in writes each drawn frame under
 * the folder given here and reports it, no more frames a second than the frame rate allows.
 */
package ngnative;

import android.os.SystemClock;

import com.zentatec.ngx.map.SKMapScreenCaptureManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SKMapScreenCaptureManager.class)
public class ShadowSKMapScreenCaptureManager {

    /** The folder the frames are written to while capture is on; null while it is off. */
    static String folder;
    /** The frames written so far. */
    static int frames;
    /** The Java layer's method that is told of each frame. */
    static String captureCallback;
    public static float frameRate;
    /** When the last frame was captured, in the main looper's milliseconds; none yet below 0. */
    private static long lastFrame = -1;

    @RealObject
    private SKMapScreenCaptureManager realManager;

    static void reset() {
        folder = null;
        frames = 0;
        frameRate = 0;
        lastFrame = -1;
    }

    /**
     * Whether a frame drawn now is captured: the first one, and then one a frame interval after the
     * last; every frame without a rate.
     */
    static boolean due() {
        long now = SystemClock.uptimeMillis();
        if (lastFrame >= 0 && frameRate > 0 && now - lastFrame < 1000 / frameRate) {
            return false;
        }
        lastFrame = now;
        return true;
    }

    @Implementation
    protected int setmapscreencapturecallback(String handlerClass, String handlerFunction) {
        Engine.register(realManager, handlerFunction);
        captureCallback = handlerFunction;
        return 0;
    }

    @Implementation
    protected void setrendercapture(boolean rendercapture, String tracepath) {
        folder = rendercapture ? tracepath : null;
    }

    @Implementation
    protected boolean setframerate(float framerate) {
        frameRate = framerate;
        return framerate > 0;
    }
}
