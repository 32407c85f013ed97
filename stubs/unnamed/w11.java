// Stand-in for PlatformViewsChannel.PlatformViewTouch: a = view id.
package unnamed;

public final class w11 {
    public final int a;

    public w11(int viewId) {
        this.a = viewId;
    }
}
