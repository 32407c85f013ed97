/*
 * Runs a deferred action on a HostActivity chosen by code: 0 refreshes its options menu, and any
 * other value, negatives included, recreates it through ActivityHelper.
 */
package unnamed;

public final class ActivityTask implements Runnable {
    public final int code;
    public final HostActivity activity;

	public ActivityTask(HostActivity hostActivity, int code) {
        this.code = code;
        this.activity = hostActivity;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                this.activity.invalidateOptionsMenu();
                return;
            default:
                ActivityHelper.recreate(this.activity);
                return;
        }
    }
}
