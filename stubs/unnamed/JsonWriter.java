// Stand-in for com.google.gson.stream.JsonWriter: writes compact JSON to a Writer.
package unnamed;

import java.io.IOException;
import java.io.Writer;
import org.json.JSONObject;

public final class JsonWriter {
    public final Writer out;
    // 1 = lenient, as JsonValue.toString sets it; this writer takes any value at the top level either way.
    public int mode;
    public boolean needComma;
    public boolean afterName;

    public JsonWriter(Writer out) {
        this.out = out;
    }

    private void beforeValue() throws IOException {
        if (afterName) {
            afterName = false;
        } else if (needComma) {
            out.write(',');
        }
    }

    public JsonWriter beginObject() throws IOException {
        beforeValue();
        out.write('{');
        needComma = false;
        return this;
    }

    public JsonWriter endObject() throws IOException {
        out.write('}');
        needComma = true;
        return this;
    }

    /**
     * Gson throws IllegalStateException when a name is written outside an object or twice; no such
     * check here.
     */
    public JsonWriter name(String name) throws IOException {
        if (needComma) {
            out.write(',');
        }
        out.write(JSONObject.quote(name));
        out.write(':');
        afterName = true;
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        out.write(JSONObject.quote(value));
        needComma = true;
        return this;
    }

    public JsonWriter nullValue() throws IOException {
        beforeValue();
        out.write("null");
        needComma = true;
        return this;
    }
}
