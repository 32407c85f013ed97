/*
 * Receives SMS broadcasts, keeps the broadcast alive with goAsync and passes the extracted
 * messages to a job on the payments graph. One ReceiverFinisher ends the broadcast on every early
 * exit and is also handed to an 8-second delayed main-looper task and to the posted job.
 */
package dev.vicky.moneytracker.payments.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionTask;
import unnamed.IntTask;
import unnamed.ActionDispatcher;
import unnamed.JustPaidConfig;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.ReceiverFinisher;
import unnamed.SettingsParser;
import unnamed.SmsExtractor;
import unnamed.CollectionUtils;

public final class SmsReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        Map snapshot = null;
        BroadcastReceiver.PendingResult pr = null;
        try {
            // goAsync can throw; the finisher is then built with a null PendingResult.
            pr = this.goAsync();
        } catch (Throwable th) {
        }
        // One AtomicBoolean is shared through the finisher by every path that can finish this
        // broadcast: early returns, the delayed task and the job.
        AtomicBoolean done = new AtomicBoolean(false);
        ReceiverFinisher finish = new ReceiverFinisher(done, pr, 3);
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new IntTask(29, finish), 8000L);
            PaymentsGraph cached = PolicyCodec.cachedGraph;
            JustPaidConfig s = cached != null && cached.notifier != null
                    ? cached.notifier.current()
                    : SettingsParser.parse(context.getApplicationContext()
                            .getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
            // Capture is off and setup has not started, so the broadcast ends before the graph is
            // built or the intent is read.
            if (!s.enabled && s.setupStartedAt == null) {
                finish.get();
                return;
            }
            PaymentsGraph deps = PolicyCodec.INSTANCE.getPaymentsGraph(context);
            long now = ((Number) deps.clock.get()).longValue();
            // Messages are stamped with the clock's current time.
            List messages = SmsExtractor.extractMessages(intent, now);
            if (messages.isEmpty()) {
                finish.get();
                return;
            }
            // When the accessibility service is connected, its current entries are keyed by
            // ActionDispatcher(14) into a snapshot for the job; any failure leaves the snapshot
            // null.
            if (PaymentAccessibilityService.connected) {
                PaymentAccessibilityService service = PaymentAccessibilityService.instance;
                if (service != null) {
                    try {
                        snapshot = CollectionUtils.associateBy(service.currentEntries(), new ActionDispatcher(14));
                    } catch (Throwable th) {
                    }
                }
            }
            // The job takes over finish, so the success path does not call finish.get() here.
            deps.postJob(new ActionTask(snapshot, deps, messages, finish, 4));
        } catch (Throwable th2) {
            Log.w("SmsReceiver", "Handling an SMS failed", th2);
            // Ends the broadcast after a logged failure, so the PendingResult is not left open.
            finish.get();
        }
    }
}
