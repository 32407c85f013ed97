// Stand-in for com.google.gson.stream.JsonReader: reads one top-level JSON value (parsed with org.json).
package unnamed;

import java.io.IOException;
import java.io.Reader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonReader {
    // Token codes as the callers use them: Gson's JsonToken ordinal plus one (9 = NULL).
    public static final int BEGIN_ARRAY = 1, BEGIN_OBJECT = 3, STRING = 6, NUMBER = 7, BOOLEAN = 8, NULL = 9,
            END_DOCUMENT = 10;

    public final String text;
    public Object value;
    public boolean parsed;

    /**
     * Unlike Gson, which reads lazily, the whole input is read here in the constructor.
     */
    public JsonReader(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            sb.append(buffer, 0, n);
        }
        this.text = sb.toString();
    }

    public int peek() {
        if (!parsed) {
            parsed = true;
            try {
                value = text.trim().isEmpty() ? null : new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                throw new ConfigException(e.getMessage(), e);
            }
        }
        // A consumed value leaves the end of the document.
        if (value == null) {
            // Unlike Gson, which throws EOFException, an empty or blank text gives END_DOCUMENT
            // here.
            return END_DOCUMENT;
        }
        if (value == JSONObject.NULL) {
            return NULL;
        }
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof Number) {
            return NUMBER;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        return value instanceof JSONArray ? BEGIN_ARRAY : BEGIN_OBJECT;
    }

    public void nextNull() {
        if (peek() != NULL) {
            throw new IllegalStateException("Expected NULL but was " + value + " at path " + getPath());
        }
        value = null;
    }

    /** A string, or a number as its text. */
    public String nextString() {
        int token = peek();
        if (token != STRING && token != NUMBER) {
            throw new IllegalStateException("Expected a string but was " + value + " at path " + getPath());
        }
        String result = value.toString();
        value = null;
        return result;
    }

    public void skipValue() {
        peek();
        value = null;
    }

    public String getPath() {
        return "$";
    }
}
