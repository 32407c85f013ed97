// Stand-in for androidx.window.sidecar.SidecarWindowLayoutInfo (device library): the display features of a window.
package androidx.window.sidecar;

import java.util.List;

public final class SidecarWindowLayoutInfo {
    public List<SidecarDisplayFeature> displayFeatures;
}
