// Stand-in for io.flutter.plugin.common.MessageCodec (JSONMessageCodec): values as UTF-8 JSON, maps and lists
// going back to HashMap and ArrayList, whole numbers to Integer or Long.
package unnamed;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ChannelCodec {

    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        Object json = toJson(message);
        String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.rewind();
        return buffer;
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null || message.remaining() == 0) {
            return null;
        }
        ByteBuffer copy = message.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        try {
            // Text after the first JSON value is ignored here, and objects and arrays come back as
            // HashMap and ArrayList. Flutter's JSONMessageCodec throws
            // IllegalArgumentException("Invalid JSON") when the tokener has more input, and it
            // returns the JSONObject and JSONArray values as they are.
            return fromJson(new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    // Maps keep their null values (JSONObject.wrap would drop them); other objects go as their text.
    public static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Object entry : ((Map) value).entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                }
                return object;
            }
            if (value instanceof Collection || value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                if (value instanceof Collection) {
                    for (Object item : (Collection) value) {
                        array.put(toJson(item));
                    }
                } else {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        // A byte[] reaches Dart as a Uint8List, so its bytes go unsigned (0..255).
                        array.put(value instanceof byte[] ? ((byte[]) value)[i] & 0xff : toJson(Array.get(value, i)));
                    }
                }
                return array;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not encodable: " + value, e);
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String
            || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }

    public static Object fromJson(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap map = new HashMap();
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json;
    }
}
