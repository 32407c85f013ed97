// Stand-in for androidx.core.view.ScrollFeedbackProviderCompat's provider interface: scroll progress and limit events.
package unnamed;

public interface ScrollFeedbackCallback {
    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);

    void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels);
}
