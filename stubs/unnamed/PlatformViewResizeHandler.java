// Stand-in for the resize call of Flutter's PlatformViewsChannel.PlatformViewsHandler (PlatformViewsHandler holds the others).
package unnamed;

public interface PlatformViewResizeHandler {
    void j(PlatformViewResizeRequest request, BufferResizedCallback onResized);
}
