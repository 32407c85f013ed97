/*
 * Reschedules a delayed idle check on the host's handler. Each schedule call cancels any pending
 * check and registers a new power-state listener through PowerCheckUtil. If the device is
 * interactive and PowerCheckUtil.shouldSchedule accepts the notifier's current value, it posts the
 * check two minutes out and sets scheduled.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;


public final class IdleCheckScheduler {
    public final PaymentsGraph host;
    /**
     * schedule sets this false before deciding and true only right after posting the check.
     */
    public volatile boolean scheduled;
    public final IdleCheckRunnable idleCheck;

    public IdleCheckScheduler(PaymentsGraph hostContext) {
        this.host = hostContext;
        this.idleCheck = new IdleCheckRunnable(0, this);
    }

    public void schedule() {
        PowerStateListener listener = null;
        Context appContext = null;
        boolean interactive;
        ListenerRegistration existing;
        boolean needsSchedule;

        // Cancelling first means repeated schedule calls leave at most one check pending on the
        // handler from this method.
        this.host.handler.removeCallbacks(this.idleCheck);
        this.scheduled = false;

        appContext = this.host.context;
        listener = new PowerStateListener(appContext);
        existing = new ListenerRegistration(18, appContext, listener, false);
        PowerCheckUtil.register(this.host, existing);

        Context contextHost = this.host.context;
        // A missing PowerManager or any throw counts as interactive, so scheduling can still go
        // ahead.
        try {
            PowerManager pm = (PowerManager) contextHost.getSystemService(PowerManager.class);
            if (pm != null) {
                interactive = pm.isInteractive();
            } else {
                interactive = true;
            }
        } catch (Throwable t) {
            interactive = true;
        }
        if (interactive) {
            needsSchedule = PowerCheckUtil.shouldSchedule(this.host.notifier.current(), existing);
            if (needsSchedule) {
                // 2 * 60 * 1000 = 120000 ms, that is two minutes.
                this.host.handler.postDelayed(this.idleCheck, 2 * 60 * 1000);
                this.scheduled = true;
            }
        }
    }
}
