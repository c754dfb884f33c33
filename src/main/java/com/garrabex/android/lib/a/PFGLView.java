/*
 * Adapts a view built on com.a.a.a.m to the PFView interface and keeps the host activity's screen
 * on and fullscreen while the view exists. The constructor sets things up in a fixed order: it
 * keeps the activity, adds keep-screen-on, applies the immersive flags, and on older APIs adds a
 * listener that re-hides the bars after a delay. It then creates the renderer i, passes it to the
 * superclass with a(...), resumes, and calls a(1.0F, 1000.0F). displayAsset stores the asset and
 * registers this view with it, and release pauses and drops the renderer. Of the set... methods,
 * setProjection is the one that keeps its argument.
 */
package com.garrabex.android.lib.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFHotspot;
import com.garrabex.android.lib.PFNavigationMode;
import com.garrabex.android.lib.PFView;

public final class PFGLView extends com.a.a.a.m implements PFView, b {
    private Activity activity;
    private k asset;
    private i renderer;

    /**
     * Holds the last value passed to setProjection, and is 2 until that is called.
     */
    public int a = 2;

    public PFGLView(Activity activity) {
        super(activity);
        this.activity = activity;

        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Calls the override below directly, so the immersive flags are applied at construction
        // before any real focus event arrives.
        onWindowFocusChanged(true);


        // The immersive sticky flag only exists from API 19, so on older versions the bars come
        // back after the user touches the screen; this listener re-applies the flags one second
        // after each visibility change.
        if (Build.VERSION.SDK_INT < 19) {
            // The handler is created on the constructing thread, so the delayed Runnable runs on
            // that thread's looper.
            final Handler handler = new Handler();
            this.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            PFGLView.this.setImmersiveMode();
                        }
                    }, 1000L);
                }
            });
        }

        // The renderer must exist before it is handed to the superclass on the next line;
        // release() later sets it to null.
        this.renderer = new i(this);

        a(this.renderer);
        onResume();
        a(1.0F, 1000.0F);


    }

    // Hides the navigation and status bars (immersive sticky, fullscreen, stable layout)
    final void setImmersiveMode() {
        this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Calls d() on the renderer only while one exists, then requests a frame, so after release()
     * only the render request remains.
     */
    @Override
    public final void a() {
        if (this.renderer != null)
            this.renderer.d();
        super.requestRender();
    }

    public final void a(boolean paramBoolean) {
    }

    /**
     * Calls c() on the displayed asset if one was set; any Exception it throws is caught here and
     * not passed to the caller.
     */
    public final void b() {
        try {
            if (this.asset != null)
                this.asset.c();
            return;
        } catch (Exception localException) {
        }
    }

    public final Activity c() {
        return this.activity;
    }

    /**
     * Returns a new d on each call; the bitmap argument is not used.
     */
    @Override
    public final PFHotspot createHotspot(Bitmap bitmap) {
        return new d();
    }

    @Override
    public final void displayAsset(PFAsset asset) {
        // A PFAsset that is not a k makes the cast throw before the field changes; a null asset
        // passes the cast, is stored, and then makes the a(this) call throw NullPointerException.
        this.asset = ((k) asset);
        this.asset.a(this);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void handleOrientationChange() {
    }

    @Override
    public final void injectImage(Bitmap bitmap) {
    }

    @Override
    public final void injectImageFromResource(int resourceId) {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The superclass handler runs first, and the flags are applied again on each focus gain.
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
            setImmersiveMode();
    }

    @Override
    public final void release() {
        // Pauses first, then calls c() on the renderer and clears it, so a second release() only
        // pauses again.
        onPause();
        if (this.renderer != null) {
            this.renderer.c();
            this.renderer = null;
        }
    }

    @Override
    public final void removeHotspot(PFHotspot hotspot) {
    }

    @Override
    public final void setBlindSpotImage(Bitmap bitmap) {
    }

    @Override
    public final void setBlindSpotPosition(int position) {
    }

    @Override
    public final void setBlindSpotScale(float scale) {
    }

    @Override
    public final void setFieldOfView(float fieldOfView) {
    }

    @Override
    public final void setMode(int mode, float value) {
    }

    @Override
    public final void setNavigationMode(PFNavigationMode mode) {
    }

    @Override
    public final void setProjection(int projection) {
        this.a = projection;
    }

    @Override
    public final void setViewRotation(float rotation) {
    }

    @Override
    public final void setViewRotationOffsetX(float offset) {
    }

    @Override
    public final boolean supportsNavigationMode(PFNavigationMode mode) {
        return false;
    }
}
