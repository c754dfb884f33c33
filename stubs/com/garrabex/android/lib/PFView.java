// Stand-in for the 360-degree video library (not served by any registry): the view interface,
// with the members the project's PFGLView overrides. No renderer is rebuilt here.
package com.garrabex.android.lib;

import android.graphics.Bitmap;
import android.view.View;

public interface PFView {
    PFHotspot createHotspot(Bitmap bitmap);

    void displayAsset(PFAsset asset);

    View getView();

    void handleOrientationChange();

    void injectImage(Bitmap bitmap);

    void injectImageFromResource(int resourceId);

    void release();

    void removeHotspot(PFHotspot hotspot);

    void setBlindSpotImage(Bitmap bitmap);

    void setBlindSpotPosition(int position);

    void setBlindSpotScale(float scale);

    void setFieldOfView(float fieldOfView);

    void setMode(int mode, float value);

    void setNavigationMode(PFNavigationMode mode);

    void setProjection(int projection);

    void setViewRotation(float rotation);

    void setViewRotationOffsetX(float offset);

    boolean supportsNavigationMode(PFNavigationMode mode);
}
