// Stand-in for the 360-degree video library: how the viewer turns the camera.
package com.garrabex.android.lib;

public enum PFNavigationMode {
    MOTION,
    TOUCH
}
