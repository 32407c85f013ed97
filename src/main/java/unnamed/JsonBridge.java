package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Converts between org.json values and the maps and lists the channel codec sends.
public final class JsonBridge {
    private JsonBridge() {
    }

    // Channel arguments as a JSONObject; null when they are not a map.
    public static JSONObject asJsonObject(Object arguments) {
        if (arguments instanceof JSONObject) {
            return (JSONObject) arguments;
        }
        return arguments instanceof Map ? new JSONObject((Map) arguments) : null;
    }

    // A JSONObject as a map, nested objects and arrays converted too and JSONObject.NULL as null.
    public static Map jsonToMap(JSONObject object) {
        LinkedHashMap map = new LinkedHashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toPlain(object.opt(key)));
        }
        return map;
    }

    static Object toPlain(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
