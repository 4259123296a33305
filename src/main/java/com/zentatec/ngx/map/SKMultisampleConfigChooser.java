/*
 * Picks an EGL configuration for the map's GL surface. It first tries RGB565 with a 16-bit depth
 * buffer, OpenGL ES 2 and 2-sample multisampling, then the same with NVIDIA coverage sampling,
 * then plain RGB565 with depth 16. Each attempt first asks EGL only for the match count, and the
 * first list with a nonzero count is the one used to fetch the configs. fallbackConfigUsed is set
 * only when the coverage-sampling list is the one that matched.
 */
package com.zentatec.ngx.map;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Used to select the opengl configuration for multisampling support
 */
class SKMultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {

    // NVIDIA coverage sampling attributes
    private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;

    private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

    /**
     * Shared out-parameter for the match counts and attribute reads, reallocated on each
     * chooseConfig call.
     */
    private int[] value;

    /**
     * Stays false when the first or the third attempt succeeds; a first count of 0 and a second
     * count of 3, for example, set it to true.
     */
    boolean fallbackConfigUsed;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig result = null;
        value = new int[1];
        int[] attributeList = {EGL10.EGL_RED_SIZE, 5,
                EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, 1,
                EGL10.EGL_SAMPLES, 2,
                EGL10.EGL_NONE};
        // Passing a null array with size 0 only writes the number of matches into value[0].
        if (!egl.eglChooseConfig(display, attributeList, null, 0,
                value)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int nrConfigs = value[0];
        if (nrConfigs <= 0) {
            attributeList = new int[]{EGL10.EGL_RED_SIZE, 5,
                    EGL10.EGL_GREEN_SIZE,    6,
                    EGL10.EGL_BLUE_SIZE,    5,
                    EGL10.EGL_DEPTH_SIZE,    16,
                    EGL10.EGL_RENDERABLE_TYPE,    EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_COVERAGE_BUFFERS_NV,    1,
                    EGL_COVERAGE_SAMPLES_NV,        2,
                    EGL10.EGL_NONE};
            if (!egl.eglChooseConfig(display, attributeList, null, 0,
                    value)) {
                throw new IllegalArgumentException("2nd eglChooseConfig failed");
            }
            nrConfigs = value[0];
            if (nrConfigs <= 0) {
                // The last attempt drops the ES2 renderable type and any sampling; if this also
                // finds nothing, an IllegalArgumentException ends the search.
                attributeList = new int[]{EGL10.EGL_RED_SIZE, 5,
                        EGL10.EGL_GREEN_SIZE,    6,
                        EGL10.EGL_BLUE_SIZE,    5,
                        EGL10.EGL_DEPTH_SIZE,    16,
                        EGL10.EGL_NONE};
                if (!egl.eglChooseConfig(display, attributeList, null, 0,
                        value)) {
                    throw new IllegalArgumentException("3rd eglChooseConfig failed");
                }
                nrConfigs = value[0];
                if (nrConfigs <= 0) {
                    throw new IllegalArgumentException("No configs match configSpec");
                }
            } else {
                fallbackConfigUsed = true;
            }
        }
        // attributeList still holds the list whose count was nonzero, so this fetches exactly
        // nrConfigs matches.
        EGLConfig[] configs = new EGLConfig[nrConfigs];
        if (!egl.eglChooseConfig(display, attributeList, configs, nrConfigs,
                value)) {
            throw new IllegalArgumentException("data eglChooseConfig failed");
        }
        int ind = -1;
        // Prefers the first config whose red size is exactly 5 and falls back to index 0 with a
        // warning.
        for (int i = 0; i < configs.length; i++) {
            int r = 0;
            if (egl.eglGetConfigAttrib(display, configs[i],
                    EGL10.EGL_RED_SIZE, value)) {
                r = value[0];
            }
            if (r == 5) {
                ind = i;
                break;
            }
        }
        if (ind == -1) {
            Log.w("SKMultisampleConfigChooser", "Did not find same  config, using first");
            ind = 0;
        }
        if (configs.length > 0) {
            result = configs[ind];
        }
        if (result == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return result;
    }
}
