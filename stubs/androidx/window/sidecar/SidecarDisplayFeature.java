// Stand-in for androidx.window.sidecar.SidecarDisplayFeature (device library): a fold or hinge and its bounds.
package androidx.window.sidecar;

import android.graphics.Rect;

public final class SidecarDisplayFeature {
    public final Rect rect = new Rect();
    public int type;

    public Rect getRect() { return rect; }
}
