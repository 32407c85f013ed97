// Stand-in for Gson's TypeAdapters.JSON_ELEMENT: writes a JSON tree (objects hold their members in a LinkedTreeMap).
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class JsonElementWriter {
    public static final JsonElementWriter INSTANCE = new JsonElementWriter();

    public static void write(JsonWriter out, JsonValue value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Gson also writes primitives and arrays; here any non-object throws.
        if (!(value instanceof StateHolder)) {
            throw new IllegalArgumentException("Couldn't write " + value.getClass());
        }
        out.beginObject();
        for (Object o : ((StateHolder) value).value.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            out.name((String) entry.getKey());
            write(out, (JsonValue) entry.getValue());
        }
        out.endObject();
    }
}
