// Stand-in for shared_preferences' SharedPreferencesAsyncApi (pigeon host API) as PluginCallHandler calls it.
package unnamed;

import java.util.List;
import java.util.Map;

public interface PluginBridge {
    void setString(String key, String value, CallArgs options);

    void setStringList(String key, List value, CallArgs options);

    String getString(String key, CallArgs options);

    List getStringList(String key, CallArgs options);

    Long getInt(String key, CallArgs options);

    Object remove(String key, CallArgs options);

    void setBool(String key, boolean value, CallArgs options);

    Boolean getBool(String key, CallArgs options);

    Double getDouble(String key, CallArgs options);

    void removeAll(List allowList, CallArgs options);

    Map getAllFor(List allowList, CallArgs options);

    List getValues(List allowList, CallArgs options);

    void setStringEntry(String key, String value, CallArgs options);

    void setLong(String key, long value, CallArgs options);

    void setDouble(String key, double value, CallArgs options);
}
