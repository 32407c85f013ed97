package unnamed;

import android.content.Context;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

/**
 * The Payments widget's shared state: the instance is the lock for its icon cache, and the banner
 * deadline (when the "just logged" banner drops off) is kept in memory and in "payments_widget".
 */
public final class WidgetBanner {
    public static void saveBannerUntil(Context context, Long until) {
        PaymentsWidgetProvider.bannerUntil = until;
        // 0 stands for no banner, as resolveReferenceTime reads it back.
        context.getSharedPreferences("payments_widget", Context.MODE_PRIVATE).edit()
                .putLong("banner_until", until != null ? until : 0L).apply();
    }
}
