package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The payment settings: JSON under "settings" in the "payments_settings" preferences, cached in
 * memory. update applies a transform (JustPaidConfig to JustPaidConfig) and writes the result.
 */
public final class SettingsHolder {
    public final SharedPreferences prefs;
    public JustPaidConfig cached;

    public SettingsHolder(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("payments_settings", Context.MODE_PRIVATE);
    }

    public final synchronized JustPaidConfig current() {
        if (cached == null) {
            cached = SettingsParser.parse(prefs.getString("settings", null));
        }
        return cached;
    }

    public final synchronized JustPaidConfig update(CommandHandler transform) {
        JustPaidConfig next = (JustPaidConfig) transform.invoke(current());
        // commit, not apply: receivers read the file right after and the process may die soon.
        prefs.edit().putString("settings", next.toJson().toString()).commit();
        cached = next;
        return next;
    }
}
