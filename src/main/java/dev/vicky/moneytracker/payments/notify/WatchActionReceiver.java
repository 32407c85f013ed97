/*
 * Handles the three watch notification actions for "just paid" and trouble. onReceive filters the
 * action, gets the graph and queues a BackgroundTask that holds the finisher. handleWatchAction
 * does the work: it cancels the matching "payments_watch" notification, clears the just-paid state
 * or updates settings.
 */
package dev.vicky.moneytracker.payments.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BackgroundTask;
import unnamed.CollectionUtils;
import unnamed.NotificationManagerCompat;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.ReceiverFinisher;
import unnamed.SettingsUpdate;
import unnamed.WatchNotifications;
import unnamed.ArrayUtils;

public final class WatchActionReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * A null or unrecognised action does nothing. Cancel failures are swallowed so the state
     * change after each cancel still runs.
     */
    public static void handleWatchAction(PaymentsGraph deps, String action) {
        Context context = deps.context;
        if (action == null) {
            return;
        }
        switch (action) {
            case "dev.vicky.moneytracker.payments.JUST_PAID_DISMISSED":
                WatchNotifications.clearJustPaid(deps);
                return;
            case "dev.vicky.moneytracker.payments.JUST_PAID_NO":
                try {
                    // Id 1 under the "payments_watch" tag is cancelled before the just-paid state
                    // is cleared; DISMISSED only clears the state, without cancelling.
                    new NotificationManagerCompat(context).cancel("payments_watch", 1);
                } catch (Throwable th) {
                }
                WatchNotifications.clearJustPaid(deps);
                return;
            case "dev.vicky.moneytracker.payments.TROUBLE_STOP":
                try {
                    new NotificationManagerCompat(context).cancel("payments_watch", 2);
                } catch (Throwable th) {
                }
                // After id 2 is cancelled, settings are updated with SettingsUpdate(28) and a
                // status change is announced.
                deps.notifier.update(new SettingsUpdate(28));
                deps.notifyStatusChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        BroadcastReceiver.PendingResult pr = null;
        try {
            pr = this.goAsync();
        } catch (Throwable th) {
        }
        AtomicBoolean done = new AtomicBoolean(false);
        ReceiverFinisher finish = new ReceiverFinisher(done, pr, 4);
        try {
            String action = intent.getAction();
            // Any other action ends the broadcast before the graph is built.
            if (!CollectionUtils.contains((Iterable) ArrayUtils.asList(new String[]{"dev.vicky.moneytracker.payments.JUST_PAID_NO", "dev.vicky.moneytracker.payments.JUST_PAID_DISMISSED", "dev.vicky.moneytracker.payments.TROUBLE_STOP"}), action)) {
                finish.get();
                return;
            }
            PaymentsGraph deps = PolicyCodec.INSTANCE.getPaymentsGraph(context);
            // The task takes over finish; only the early return and the catch call finish.get()
            // here.
            deps.postJob(new BackgroundTask(this, deps, action, finish));
        } catch (Throwable th2) {
            Log.w("WatchActionReceiver", "Handling a watch action failed", th2);
            finish.get();
        }
    }
}
