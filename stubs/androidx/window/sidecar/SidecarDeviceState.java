// Stand-in for androidx.window.sidecar.SidecarDeviceState (device library): the device posture.
package androidx.window.sidecar;

public final class SidecarDeviceState {
    public int posture;
}
