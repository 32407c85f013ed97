// Stand-in for PlatformViewsChannel.PlatformViewResizeRequest: a = view id, with the new logical size.
package unnamed;

public final class PlatformViewResizeRequest {
    public final int a;
    public final double width;
    public final double height;

    public PlatformViewResizeRequest(int viewId, double width, double height) {
        this.a = viewId;
        this.width = width;
        this.height = height;
    }
}
