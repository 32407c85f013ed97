// Stand-in for the resize call of Flutter's PlatformViewsChannel.PlatformViewsHandler (y11 holds the others).
package unnamed;

public interface xu0 {
    void j(z11 request, BufferResizedCallback onResized);
}
