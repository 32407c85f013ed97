package dev.vicky.moneytracker.payments.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.JustPaidConfig;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.ReceiverFinisher;
import unnamed.SettingsParser;
import unnamed.Unit;

/**
 * The Flutter side leaves order results (pay_result_*) and the payment snapshot (pay_snapshot)
 * in HomeWidgetPreferences and then pokes this receiver with an explicit broadcast, as the
 * home_widget plugin does for a widget update. The graph applies them on its own thread.
 */
public final class PaymentsBridgeReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastReceiver.PendingResult pr = null;
        try {
            pr = goAsync();
        } catch (Throwable ignored) {
        }
        ReceiverFinisher finish = new ReceiverFinisher(new AtomicBoolean(false), pr, 1);
        try {
            PaymentsGraph cached = PolicyCodec.cachedGraph;
            JustPaidConfig s = cached != null
                    ? cached.notifier.current()
                    : SettingsParser.parse(context.getApplicationContext()
                            .getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
            // Nothing to apply while payments are off and setup never started.
            if (!s.enabled && s.setupStartedAt == null) {
                finish.get();
                return;
            }
            PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(context);
            graph.postJob(() -> {
                try {
                    graph.runGuarded("drainWidgetPreferences", () -> {
                        graph.drainWidgetPreferences();
                        return Unit.INSTANCE;
                    });
                } finally {
                    finish.get();
                }
                return Unit.INSTANCE;
            });
        } catch (Throwable t) {
            Log.w("PaymentsBridge", "Applying the widget preferences failed", t);
            finish.get();
        }
    }
}
