package dev.vicky.moneytracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import unnamed.AppRefresher;
import unnamed.NotificationManagerCompat;

/**
 * Re-posts the quick-add notification while the quick-add setting is on,
 * and removes it otherwise.
 */
public final class QuickAddReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                "FlutterSharedPreferences", Context.MODE_PRIVATE);

            // A missing key counts as off, so the notification is removed.
            if (prefs.getBoolean("flutter.quickAddNotification", false)) {
                AppRefresher.postQuickAdd(context);
            } else {
                // The setting is off: remove the notification instead.
                NotificationManagerCompat nm =
                    new NotificationManagerCompat(context);
                nm.cancel("quick_add", 1);
            }
        } catch (RuntimeException e) {
            // Any runtime failure is only logged, so the broadcast never throws out of this
            // receiver.
            Log.w("QuickAddReceiver", "Refreshing the notification failed", e);
        }
    }
}
