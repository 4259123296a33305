/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKMapScreenCaptureManager. While capture is on, the renderer stand-in writes each drawn frame under
 * the folder given here and reports it.
 */
package ngnative;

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

    @RealObject
    private SKMapScreenCaptureManager realManager;

    static void reset() {
        folder = null;
        frames = 0;
        frameRate = 0;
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
