// Stand-in for the 360-degree video library: a marker placed in the panorama.
package com.garrabex.android.lib;

public interface PFHotspot {
}
