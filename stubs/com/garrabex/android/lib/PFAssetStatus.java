// Stand-in for the 360-degree video library: the statuses the players switch on.
package com.garrabex.android.lib;

public enum PFAssetStatus {
    LOADED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETE,
    DOWNLOADING,
    DOWNLOADED,
    DOWNLOADCANCELLED,
    ERROR
}
