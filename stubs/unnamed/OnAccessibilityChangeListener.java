// Stand-in for io.flutter.view.AccessibilityBridge.OnAccessibilityChangeListener as FlutterView sets it: host = the view.
package unnamed;

public final class OnAccessibilityChangeListener {
    public final HostView host;

    public OnAccessibilityChangeListener(HostView host) {
        this.host = host;
    }
}
