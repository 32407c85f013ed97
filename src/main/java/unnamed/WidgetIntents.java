package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.vicky.moneytracker.payments.notify.PaymentActionReceiver;

/** The taps of one Payments widget draw: app pages, payment actions and the payment app shortcuts. */
public final class WidgetIntents {
    public final Context context;
    /** PayerShortcut, the apps the caught-up widget can open. */
    public final List shortcuts;
    /** Launch intents by "launch|package|code", made once per draw. */
    public final HashMap cache = new HashMap();

    public WidgetIntents(Context context, List shortcuts) {
        this.context = context;
        this.shortcuts = shortcuts;
    }

    /** Opens the app on a page (moneytracker://open?page=...). */
    public PendingIntent activityIntent(int requestCode, String page, Map params) {
        return IntentRouter.getPendingActivity(context, page, requestCode, params);
    }

    /**
     * A payment action for PaymentActionReceiver, as the notification sends it, marked as coming
     * from the widget; categoryId goes with CATEGORY.
     */
    public PendingIntent broadcastIntent(String action, String paymentId, String feature, int requestCode, String categoryId) {
        Intent intent = new Intent(context, PaymentActionReceiver.class)
                .setAction(action)
                .setData(Uri.parse("moneytracker-payment://" + paymentId + "/" + feature))
                .putExtra("paymentId", paymentId)
                .putExtra("by", "widget");
        if (categoryId != null) intent.putExtra("categoryId", categoryId);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
