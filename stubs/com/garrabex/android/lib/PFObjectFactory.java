// Stand-in for the 360-degree video library: creates the view and the asset the players use.
package com.garrabex.android.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.garrabex.android.lib.a.PFGLView;
import com.garrabex.android.lib.a.k;

public final class PFObjectFactory {
    private PFObjectFactory() {
    }

    public static PFView view(Activity activity) {
        return new PFGLView(activity);
    }

    public static PFAsset assetFromUri(Context context, Uri uri, PFAssetObserver observer) {
        return new k(context, uri, observer);
    }
}
