// Stand-in for PlatformViewsChannel.PlatformViewTouch: a = view id.
package unnamed;

public final class PlatformViewTouch {
    public final int a;

    public PlatformViewTouch(int viewId) {
        this.a = viewId;
    }
}
