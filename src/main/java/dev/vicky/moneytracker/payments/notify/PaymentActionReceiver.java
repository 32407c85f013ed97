/*
 * Handles taps and replies from payment notifications and the home widget. onReceive gathers the
 * payment id, any inline reply, keyguard and network state, and where the action came from, then
 * queues an ActionRunnable on the graph's job queue. applySmsAction maps an action string onto a
 * TransactionProcessor user action for the stored payment, using the linked payment or the last
 * record id where a record must be located.
 */
package dev.vicky.moneytracker.payments.notify;

import android.app.KeyguardManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionRunnable;
import unnamed.PickCategory;
import unnamed.Dismiss;
import unnamed.IntTask;
import unnamed.Ignore;
import unnamed.ObjectUtils;
import unnamed.PaymentExtra;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.ReceiverFinisher;
import unnamed.CategoryInfo;
import unnamed.MarkRefund;
import unnamed.Remove;
import unnamed.Reply;
import unnamed.StoredPayment;
import unnamed.TransactionProcessor;
import unnamed.TransactionStore;
import unnamed.Transfer;
import unnamed.Undo;
import unnamed.CodecUtils;
import unnamed.WidgetUpdateScheduler;

public final class PaymentActionReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Does nothing when the payment id is unknown or the action is null. by must be non-null,
     * because the UNDO branch calls equals on it.
     */
    public static void applySmsAction(PaymentsGraph deps, String paymentId, String action, String reply,
            String categoryId, boolean locked, boolean widgetFlag, String by) {
        TransactionProcessor processor = deps.pipeline;
        TransactionStore store = processor.store;
        StoredPayment payment = store.findByAddress(paymentId);
        if (payment == null) {
            return;
        }
        CategoryInfo ref = payment.resolution;
        if (action == null) {
            return;
        }
        Ignore keep = Ignore.INSTANCE;
        // IGNORE and KEEP both send Ignore.INSTANCE. CATEGORY and REPLY leave the switch for the
        // shared handling below, and unknown actions return.
        switch (action) {
            case "dev.vicky.moneytracker.payments.IGNORE":
                processor.onUserAction(paymentId, keep);
                return;
            case "dev.vicky.moneytracker.payments.REFUND":
                processor.onUserAction(paymentId, MarkRefund.INSTANCE);
                return;
            case "dev.vicky.moneytracker.payments.KEEP":
                processor.onUserAction(paymentId, keep);
                return;
            case "dev.vicky.moneytracker.payments.UNDO": {
                Long createdAt = null;
                if (ref != null) {
                    createdAt = ref.at;
                }
                // Widget undo only works for a short while; otherwise just refresh the widget
                if (by.equals("widget") && createdAt != null
                        && createdAt < ((Number) deps.clock.get()).longValue() - 660000L) {
                    // For example, with the clock at 1,000,000 and createdAt 300,000, the limit is
                    // 340,000. The undo is then skipped and only a widget update is requested; a
                    // null createdAt never takes this path.
                    WidgetUpdateScheduler.requestWidgetUpdate(deps);
                    return;
                }
                String undoId;
                // Prefers the resolution's record id, then the payment extra's lastRecordId; with
                // neither, the undo is dropped.
                if (ref == null || (undoId = ref.recordId) == null) {
                    undoId = payment.extra.lastRecordId;
                    if (undoId == null) {
                        return;
                    }
                }
                processor.onUserAction(paymentId, new Undo(undoId));
                return;
            }
            case "dev.vicky.moneytracker.payments.DISMISSED":
                processor.onUserAction(paymentId, Dismiss.INSTANCE);
                return;
            case "dev.vicky.moneytracker.payments.CATEGORY":
                break;
            case "dev.vicky.moneytracker.payments.REMOVE_RECORD": {
                String linkedId = payment.linkedPaymentId;
                StoredPayment linked;
                if (linkedId != null) {
                    linked = store.findByAddress(linkedId);
                } else {
                    linked = null;
                }
                String recordId = null;
                CategoryInfo linkedRef;
                String linkedRecordId;
                // Prefers the record id on the linked payment's resolution, then this payment's
                // own record id.
                if (linked != null && (linkedRef = linked.resolution) != null && (linkedRecordId = linkedRef.recordId) != null) {
                    recordId = linkedRecordId;
                } else if (ref != null) {
                    recordId = ref.recordId;
                }
                if (recordId != null) {
                    processor.onUserAction(paymentId, new Remove(recordId));
                    return;
                }
                // With no record id to remove, the action is handled like Ignore.
                processor.onUserAction(paymentId, keep);
                return;
            }
            case "dev.vicky.moneytracker.payments.TRANSFER":
                processor.onUserAction(paymentId, new Transfer());
                return;
            case "dev.vicky.moneytracker.payments.REPLY":
                break;
            default:
                return;
        }
        // Locked device: mark the payment as waiting for unlock and show it again
        if (locked) {
            // Copies the payment with its extra set to "unlock", saves it, then posts it again
            // through the engine.
            StoredPayment unlocked = StoredPayment.copy(payment, 0L, null, null, null, 0L, null, 0L, null, null, null, null, null, null, null,
                    null, null, null, 0.0, null, null, null, null, null, null, false, false, false, null, false,
                    false, 0, null, null, null, null, null,
                    PaymentExtra.copy(payment.extra, 0, null, null, false, null, null, 0, null, null, null, null, false, "unlock",
                    null, null, null, null, 0, 0, null, null, null, null, null, null, null, null, 1073709055),
                    -1, 4095);
            store.save(unlocked);
            deps.engine.postPayment(unlocked, false);
            return;
        }
        // CATEGORY without a categoryId does not return here; it falls through to the reply check.
        if (action.equals("dev.vicky.moneytracker.payments.CATEGORY") && categoryId != null) {
            processor.onUserAction(paymentId, new PickCategory(categoryId, by));
            return;
        }
        if (reply != null) {
            // The second argument is the inverse of widgetFlag, which is false for notification
            // actions.
            processor.onUserAction(paymentId, new Reply(reply, !widgetFlag));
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
        ReceiverFinisher finish = new ReceiverFinisher(done, pr, 0);
        try {
            PaymentsGraph deps = PolicyCodec.INSTANCE.getPaymentsGraph(context);
            // The graph is built first, so if that throws, the delayed task is never scheduled and
            // the catch ends the broadcast.
            new Handler(Looper.getMainLooper()).postDelayed(new IntTask(18, finish), 8000L);
            String extraId = intent.getStringExtra("paymentId");
            // The payment id comes from the "paymentId" extra, otherwise from the host of the
            // intent's data URI; if both are missing, the broadcast ends.
            String id = extraId != null
                    ? extraId
                    : (intent.getData() != null ? intent.getData().getHost() : null);
            if (id == null) {
                finish.get();
                return;
            }
            Bundle results = RemoteInput.getResultsFromIntent(intent);
            // Only a RemoteInput result under "reply" counts as a reply; tap actions leave it
            // null.
            String reply = results != null && results.getCharSequence("reply") != null
                    ? results.getCharSequence("reply").toString()
                    : null;
            boolean locked = false;
            try {
                KeyguardManager km = (KeyguardManager) context.getSystemService(KeyguardManager.class);
                // Any failure reading the keyguard leaves locked false.
                locked = km != null && km.isKeyguardLocked();
            } catch (Exception e) {}
            boolean online = true;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
                NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
                // Online requires the active network to report capability 16. No active network or
                // no capabilities gives false, but an exception keeps the initial true.
                online = caps != null && caps.hasCapability(16);
            } catch (Exception e) {}
            String action = intent.getAction();
            // Only an exact "widget" extra counts as the widget; any other or missing value is
            // treated as "notification".
            String by = ObjectUtils.areEqual(intent.getStringExtra("by"), "widget")
                    ? "widget"
                    : "notification";
            boolean widgetFlag;
            if (by.equals("widget")) {
                Map all = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getAll();
                all.getClass();
                // The flag is read from the widget's shared preferences and only for widget
                // actions.
                widgetFlag = CodecUtils.parseWidgetData(all).locked;
            } else {
                widgetFlag = false;
            }
            // The runnable takes over finish, along with everything gathered above.
            deps.postJob(new ActionRunnable(widgetFlag, deps, this, id, action, reply, intent, locked, online, by, finish));
        } catch (Throwable th2) {
            Log.w("PaymentActionReceiver", "Handling a payment action failed", th2);
            finish.get();
        }
    }
}
