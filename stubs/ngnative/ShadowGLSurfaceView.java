/*
 * Stand-in for the GL host: does for android.opengl.GLSurfaceView what its GL thread does on a device,
 * which Robolectric's own GLSurfaceView never does (it creates no surface). The renderer gets
 * onSurfaceCreated and onSurfaceChanged once the view is attached, laid out and resumed, onDrawFrame
 * after requestRender and on resume, and queued events in order, all on the main looper. GL10 does
 * nothing but read back the renderer stand-in's map.
 */
package ngnative;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    /**
     * GL calls do nothing but glReadPixels, which reads back the renderer stand-in's map: its colour in
     * every pixel, GL's R, G, B, A bytes in each int of the buffer.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glReadPixels")) {
                    int argb = ShadowMapRenderer.MAP_COLOR;
                    int abgr = argb & 0xFF00FF00 | (argb << 16) & 0x00FF0000 | (argb >> 16) & 0x000000FF;
                    IntBuffer pixels = (IntBuffer) args[6];
                    for (int i = 0; i < (int) args[2] * (int) args[3]; i++) {
                        pixels.put(i, abgr);
                    }
                }
                return null;
            });

    @RealObject
    private GLSurfaceView view;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private GLSurfaceView.Renderer renderer;

    private boolean resumed;

    /** Whether the GL surface and its context exist. */
    private boolean created;

    private boolean drawPending;

    private int width;

    private int height;

    /**
     * Keeps the renderer; no GL thread is started.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> handler.post(this::surface));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(ShadowGLSurfaceView.this::surface);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                created = false;
            }
        });
    }

    /**
     * The mode is ignored, unlike GLSurfaceView, which in RENDERMODE_CONTINUOUSLY draws frame
     * after frame; this stub draws only after requestRender or on resume.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
        // frames are drawn on request only
    }

    /**
     * The surface comes back, and a frame is drawn, as the GL thread draws one on resume.
     */
    @Implementation
    protected void onResume() {
        resumed = true;
        handler.post(this::surface);
        requestRender();
    }

    /**
     * The surface's context is lost on pause unless it is preserved.
     */
    @Implementation
    protected void onPause() {
        resumed = false;
        if (!view.getPreserveEGLContextOnPause()) {
            created = false;
        }
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        // Events run on the main looper, in order with the draws, not on a GL thread of their own
        // as in GLSurfaceView.
        handler.post(event);
    }

    @Implementation
    protected void requestRender() {
        if (!drawPending) {
            drawPending = true;
            handler.post(() -> {
                drawPending = false;
                if (created && resumed) {
                    renderer.onDrawFrame(GL);
                }
            });
        }
    }

    /**
     * Creates the surface, or follows its size, once the view is attached, laid out and resumed.
     */
    private void surface() {
        if (renderer == null || !resumed || !view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (!created) {
            created = true;
            width = 0;
            height = 0;
            renderer.onSurfaceCreated(GL, null);
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(GL, width, height);
            requestRender();
        }
    }
}
