package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import dev.vicky.moneytracker.payments.capture.PaymentNotificationListener;

/** Asks the system to bind the notification listener again, as it may not after a boot or an update. */
public final class ListenerRebinder {
    private ListenerRebinder() {
    }

    public static void requestRebind(Context context) {
        if (Build.VERSION.SDK_INT < 24) return;
        try {
            NotificationListenerService.requestRebind(new ComponentName(context, PaymentNotificationListener.class));
        } catch (RuntimeException ignored) {
            // Throws when the user has not granted notification access.
        }
    }
}
