// Stand-in for androidx.datastore.preferences.core.MutablePreferences: values by key; null removes.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferencesMap {
    public final LinkedHashMap<PreferenceKey, Object> map = new LinkedHashMap<>();

    /**
     * Unlike MutablePreferences, no frozen check is made and Set values stay uncopied.
     */
    public void set(PreferenceKey key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{\n");
        for (Map.Entry<PreferenceKey, Object> entry : map.entrySet()) {
            if (sb.length() > 2) {
                sb.append(",\n");
            }
            sb.append(ValueMapper.ENTRY_TEXT.invoke(entry));
        }
        return sb.append("\n}").toString();
    }
}
