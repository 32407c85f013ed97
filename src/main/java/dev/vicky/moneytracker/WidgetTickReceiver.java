package dev.vicky.moneytracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.WidgetRefresher;

/**
 * Redraws all widgets on the app's widget tick and when the system time or
 * time zone changes; other actions are ignored.
 */
public final class WidgetTickReceiver extends BroadcastReceiver {

    /**
     * The app's own tick plus the system time and time zone broadcasts.
     */
    public static final Set tickActions = CollectionUtils.setOf(new String[]{"dev.vicky.moneytracker.action.WIDGET_TICK",
            "android.intent.action.TIMEZONE_CHANGED", "android.intent.action.TIME_SET"});

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        if (!CollectionUtils.contains((Iterable) tickActions, intent.getAction())) {
            return;
        }
        try {
            // A failed redraw is logged, not rethrown, so it never escapes onReceive.
            WidgetRefresher.refreshAll(context);
        } catch (RuntimeException e) {
            Log.w("WidgetTickReceiver", "Redrawing the widgets failed", e);
        }
    }
}
