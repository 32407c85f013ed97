/*
 * Finishes a broadcast receiver's pending result at most once, guarded by an AtomicBoolean that
 * other callbacks may share. Every kind runs the same guarded finish and returns Unit; kind 2 also
 * reads the widget provider's static pendingIntents field before finishing.
 */
package unnamed;

import android.content.BroadcastReceiver;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReceiverFinisher implements ResultBlock {
    public final int kind;
    /**
     * Once any holder sets this flag to true, later get calls on every finisher sharing it skip
     * finish.
     */
    public final AtomicBoolean finished;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiverFinisher(AtomicBoolean finished, BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.kind = kind;
        this.finished = finished;
        this.pendingResult = pendingResult;
    }

    /**
     * May be called repeatedly and from several threads; only the first call across the shared
     * flag reaches finish.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        AtomicBoolean finished = this.finished;
        switch (kind) {
            case 0:
                // compareAndSet flips the flag even when pendingResult is null, so a null result
                // still uses up the single finish; a throw from finish is swallowed and the flag
                // stays true.
                if (finished.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                    } catch (Throwable ignored) {
                    }
                }
                return unit;
            case 1:
                if (finished.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                    } catch (Throwable ignored) {
                    }
                }
                return unit;
            case 2:
                WidgetBanner pendingIntents = PaymentsWidgetProvider.pendingIntents;
                if (finished.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                    } catch (Throwable ignored) {
                    }
                }
                return unit;
            case 3:
                if (finished.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                    } catch (Throwable ignored) {
                    }
                }
                return unit;
            default:
                if (finished.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                    } catch (Throwable ignored) {
                    }
                }
                return unit;
        }
    }
}
