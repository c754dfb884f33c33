// Stand-in for the 360-degree video library: a playable video. Times are in seconds.
package com.garrabex.android.lib;

public interface PFAsset {
    PFAssetStatus getStatus();

    void play();

    void pause();

    void stop();

    void release();

    float getDuration();

    float getPlaybackTime();

    void setPLaybackTime(float seconds);

    float getDownloadProgress();

    String getUrl();
}
