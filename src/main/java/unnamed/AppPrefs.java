package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;

/**
 * App-wide prefs of the payments side ("payments_app"): the one-time switch-off of screen reading
 * in 3.3.0 (screenOff330 when it ran, screenOffWasOn, screenOffNotice until the user saw it), and
 * the data saver check.
 */
public final class AppPrefs {
    /** The prefs file name, looked up once. */
    public static final LazyHolder companion = new LazyHolder(() -> "payments_app");

    private AppPrefs() {
    }

    public static SharedPreferences sharedPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences((String) companion.getValue(), Context.MODE_PRIVATE);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Runs once per install. Screen reading that was on from an older version is switched off and
     * a notice is left for the app to show; {@code turnedOnNow} (the user switching it on) only
     * marks the switch-off as done.
     */
    public static synchronized void updateScreenOff(Context context, boolean turnedOnNow) {
        SharedPreferences prefs = sharedPrefs(context);
        if (prefs.contains("screenOff330")) return;
        long now = nowMillis();
        boolean wasOn = false;
        if (!turnedOnNow) {
            PaymentsGraph graph = PolicyCodec.cachedGraph;
            SettingsHolder settings = graph != null ? graph.notifier : new SettingsHolder(context);
            wasOn = settings.current().screen;
            if (wasOn) {
                settings.update(new ActionDispatcher(23));
                AccessibilityService service = PaymentAccessibilityService.instance;
                try {
                    if (service != null) service.disableSelf();
                } catch (RuntimeException ignored) {
                }
            }
        }
        SharedPreferences.Editor edit = prefs.edit().putLong("screenOff330", now).putBoolean("screenOffWasOn", wasOn);
        if (wasOn) edit.putLong("screenOffNotice", now);
        edit.commit();
    }

    /** Data saver on with this app not exempt; {@code fallback} when it can't be told (before API 24). */
    public static boolean isWhollyDataSaver(Context context, boolean fallback) {
        if (Build.VERSION.SDK_INT < 24) return fallback;
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm == null) return fallback;
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
