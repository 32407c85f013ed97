// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewsHandler, with the
// accessibility-delegate calls (d, g, k, m) of io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate.
package unnamed;

public interface PlatformViewsHandler {
    void b(boolean synchronizeToNativeViewHierarchy);

    void d(io.flutter.view.a accessibilityBridge);

    void e(int viewId, double top, double left);

    void f(int viewId, int direction);

    boolean g(int viewId);

    void i(PlatformViewCreationRequest request);

    void k(int viewId);

    void l(int viewId);

    void m();

    void n(PlatformViewTouch request);

    void o(PlatformViewCreationRequest request);

    void s(int viewId);

    long v(PlatformViewCreationRequest request);

    boolean w();
}
