// Stand-in for PlatformViewsChannel.PlatformViewCreationRequest: a = view id, m = view type.
package unnamed;

public final class lu0 {
    public final int a;
    public final Object m;

    public lu0(int viewId, String viewType) {
        this.a = viewId;
        this.m = viewType;
    }
}
