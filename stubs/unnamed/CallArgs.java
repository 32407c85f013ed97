// Stand-in for shared_preferences' SharedPreferencesPigeonOptions: fileName = the preferences file (null: the
// default one). The options arrive as a map {"fileName", "useDataStore"}; no DataStore backend is held here.
package unnamed;

import java.util.Map;

public final class CallArgs {
    public final String fileName;

    public CallArgs(String fileName) {
        this.fileName = fileName;
    }

    public static CallArgs of(Object options) {
        return new CallArgs(options instanceof Map ? (String) ((Map) options).get("fileName") : null);
    }
}
