// Stand-in for the 360-degree video library: the GL view base of PFGLView. No renderer is rebuilt.
package com.a.a.a;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class m extends GLSurfaceView {
    public m(Context context) {
        super(context);
    }

    public final void a(GLSurfaceView.Renderer renderer) {
        setRenderer(renderer);
    }

    /** Sets the near and far clipping planes, which only a renderer would use. */
    public final void a(float near, float far) {
    }
}
