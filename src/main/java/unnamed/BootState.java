package unnamed;

/** What BootReceiver does for one broadcast, decided by BootPolicy. */
public final class BootState {
    /** The user is still locked: register for USER_UNLOCKED and do the rest then. */
    public final boolean waitForUnlock;
    public final boolean repostQuickAdd;
    /** Unique name of the Dart background job to queue, or null for none. */
    public final String backgroundJobName;
    public final boolean redrawWidgets;
    public final boolean startPaymentDetection;
    public final boolean rebindListener;

    public BootState(boolean waitForUnlock, boolean repostQuickAdd, String backgroundJobName, boolean redrawWidgets,
            boolean startPaymentDetection, boolean rebindListener) {
        this.waitForUnlock = waitForUnlock;
        this.repostQuickAdd = repostQuickAdd;
        this.backgroundJobName = backgroundJobName;
        this.redrawWidgets = redrawWidgets;
        this.startPaymentDetection = startPaymentDetection;
        this.rebindListener = rebindListener;
    }

    @Override
    public String toString() {
        return "BootState(waitForUnlock=" + waitForUnlock + ", repostQuickAdd=" + repostQuickAdd + ", backgroundJobName="
                + backgroundJobName + ", redrawWidgets=" + redrawWidgets + ", startPaymentDetection="
                + startPaymentDetection + ", rebindListener=" + rebindListener + ")";
    }
}
