// Stand-in for the 360-degree video library: the view side that the asset and renderer call.
package com.garrabex.android.lib.a;

import android.app.Activity;

public interface b {
    /** Asks for a new frame. */
    void a();

    /** Lets the shown asset update its frame. */
    void b();

    Activity c();
}
