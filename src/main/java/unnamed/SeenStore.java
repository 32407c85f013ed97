package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

/**
 * VPAs that do not identify a payee (the user's own addresses), stored lower-cased as a JSON
 * array under "vpa.own"; a parsed VPA found here is dropped.
 */
public final class SeenStore {
    public final int kind;
    public final TransactionStore store;

    public SeenStore(int kind, TransactionStore store) {
        this.kind = kind;
        this.store = store;
    }

    public final Set load() {
        LinkedHashSet vpas = new LinkedHashSet();
        String json = store.findNameFor("vpa.own");
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    vpas.add(array.getString(i).toLowerCase(Locale.ROOT));
                }
            } catch (Exception e) {
                // An unreadable list counts as empty.
            }
        }
        return vpas;
    }
}
