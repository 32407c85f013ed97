// Stand-in for the resize call of Flutter's PlatformViewsChannel.PlatformViewsHandler (PlatformViewsHandler holds the others).
package unnamed;

public interface xu0 {
    void j(PlatformViewResizeRequest request, BufferResizedCallback onResized);
}
