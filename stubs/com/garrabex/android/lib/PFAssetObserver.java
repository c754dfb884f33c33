// Stand-in for the 360-degree video library: told of each change of an asset's status.
package com.garrabex.android.lib;

public interface PFAssetObserver {
    void onStatusMessage(PFAsset asset, PFAssetStatus status);
}
