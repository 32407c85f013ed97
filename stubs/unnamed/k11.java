// Stand-in for PlatformChannel.SystemUiOverlay: k = the name Dart sends.
package unnamed;

public enum k11 {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String k;

    k11(String name) {
        this.k = name;
    }
}
