// Stand-in for the 360-degree video library: the renderer. A renderer is not rebuilt; each frame
// only lets the shown asset update itself.
package com.garrabex.android.lib.a;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class i implements GLSurfaceView.Renderer {
    private b view;

    i(b view) {
        this.view = view;
    }

    /** Releases the renderer: later frames do nothing. */
    void c() {
        view = null;
    }

    /** Called before each requested frame. */
    void d() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        b v = view;
        if (v != null) {
            v.b();
        }
    }
}
