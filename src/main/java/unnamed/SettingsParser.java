package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the payments settings JSON (prefs payments_settings/settings) when no graph is running. */
public final class SettingsParser {
    /** Missing or unreadable JSON gives the defaults (capture off). */
    public static JustPaidConfig parse(String json) {
        JustPaidConfig defaults = new JustPaidConfig(131071);
        if (json == null) {
            return defaults;
        }
        try {
            return defaults.updateFrom(new JSONObject(json));
        } catch (JSONException e) {
            return defaults;
        }
    }
}
