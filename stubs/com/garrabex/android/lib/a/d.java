// Stand-in for the 360-degree video library: a hotspot. Nothing is drawn, so it holds nothing.
package com.garrabex.android.lib.a;

import com.garrabex.android.lib.PFHotspot;

final class d implements PFHotspot {
}
