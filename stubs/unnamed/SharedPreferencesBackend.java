// Stand-in for shared_preferences_android's SharedPreferences backend of SharedPreferencesAsyncApi: values live in
// the "FlutterSharedPreferences" file (or options.fileName) under "flutter." + key, as the app's receivers read
// them. Ints are stored as longs; doubles and string lists as strings with the plugin's prefixes.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SharedPreferencesBackend implements PluginBridge {
    static final String PREFIX = "flutter.";
    static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";
    // The Dart side's JSON-encoded string list prefix; an encoded list is stored as it comes.
    static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!";
    public final Context context;

    public SharedPreferencesBackend(Context context) {
        this.context = context;
    }

    SharedPreferences prefs(CallArgs options) {
        String file = options != null && options.fileName != null ? options.fileName : "FlutterSharedPreferences";
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    Object read(String key, CallArgs options) {
        return prefs(options).getAll().get(PREFIX + key);
    }

    void write(String key, CallArgs options, Object value) {
        SharedPreferences.Editor editor = prefs(options).edit();
        if (value instanceof Boolean) editor.putBoolean(PREFIX + key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(PREFIX + key, (Long) value);
        else editor.putString(PREFIX + key, (String) value);
        // Dart awaits the call, so the value is on disk before the reply.
        if (!editor.commit()) throw new IllegalStateException("Could not write " + key);
    }

    static boolean prefixed(Object value, String prefix) {
        return value instanceof String && ((String) value).startsWith(prefix);
    }

    public void setString(String key, String value, CallArgs options) {
        write(key, options, value);
    }

    // setDeprecatedStringList: the list is stored in the encoded form too.
    public void setStringList(String key, List value, CallArgs options) {
        write(key, options, LIST_PREFIX + new JSONArray(value));
    }

    public String getString(String key, CallArgs options) {
        Object value = read(key, options);
        return value instanceof String && !prefixed(value, DOUBLE_PREFIX) && !prefixed(value, LIST_PREFIX) ? (String) value : null;
    }

    // getPlatformEncodedStringList: the stored list decoded.
    public List getStringList(String key, CallArgs options) {
        Object value = read(key, options);
        if (!prefixed(value, LIST_PREFIX)) return null;
        try {
            JSONArray array = new JSONArray(((String) value).substring(LIST_PREFIX.length()));
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) list.add(array.isNull(i) ? null : array.getString(i));
            return list;
        } catch (JSONException e) {
            throw new IllegalStateException("Unreadable list under " + key, e);
        }
    }

    public Long getInt(String key, CallArgs options) {
        Object value = read(key, options);
        return value instanceof Long ? (Long) value : value instanceof Integer ? Long.valueOf((Integer) value) : null;
    }

    // getStringList (pigeon case 5): the list as encoded, which the Dart side decodes.
    public Object remove(String key, CallArgs options) {
        Object value = read(key, options);
        return prefixed(value, LIST_PREFIX) ? value : null;
    }

    public void setBool(String key, boolean value, CallArgs options) {
        write(key, options, value);
    }

    public Boolean getBool(String key, CallArgs options) {
        Object value = read(key, options);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public Double getDouble(String key, CallArgs options) {
        Object value = read(key, options);
        return prefixed(value, DOUBLE_PREFIX) ? Double.valueOf(((String) value).substring(DOUBLE_PREFIX.length())) : null;
    }

    // clear: the app's keys in allowList (all of them when null).
    public void removeAll(List allowList, CallArgs options) {
        SharedPreferences.Editor editor = prefs(options).edit();
        for (Object key : getAllFor(allowList, options).keySet()) editor.remove(PREFIX + key);
        if (!editor.commit()) throw new IllegalStateException("Could not clear");
    }

    // getAll: the app's values in allowList (all when null), keys without the prefix; doubles decoded.
    public Map getAllFor(List allowList, CallArgs options) {
        HashMap out = new HashMap();
        for (Map.Entry<String, ?> entry : prefs(options).getAll().entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(PREFIX)) continue;
            key = key.substring(PREFIX.length());
            if (allowList != null && !allowList.contains(key)) continue;
            Object value = entry.getValue();
            out.put(key, prefixed(value, DOUBLE_PREFIX) ? getDouble(key, options) : value);
        }
        return out;
    }

    // getKeys
    public List getValues(List allowList, CallArgs options) {
        return new ArrayList(getAllFor(allowList, options).keySet());
    }

    // setEncodedStringList: the Dart side's encoded list, kept as it is.
    public void setStringEntry(String key, String value, CallArgs options) {
        write(key, options, value);
    }

    public void setLong(String key, long value, CallArgs options) {
        write(key, options, value);
    }

    public void setDouble(String key, double value, CallArgs options) {
        write(key, options, DOUBLE_PREFIX + value);
    }
}
