// Stand-in for PlatformViewsChannel.PlatformViewCreationRequest: a = view id, m = view type.
package unnamed;

public final class PlatformViewCreationRequest {
    public final int a;
    public final Object m;

    public PlatformViewCreationRequest(int viewId, String viewType) {
        this.a = viewId;
        this.m = viewType;
    }
}
