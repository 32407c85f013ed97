package unnamed;

import java.io.IOException;

public abstract class JsonValue {
    /**
     * Any non-object goes to Check.fail; null comes back only if that call returns normally.
     */
    public final JsonObjectValue asJsonObject() {
        if (this instanceof JsonObjectValue) {
            return (JsonObjectValue) this;
        }
        Check.fail(this, "Not a JSON Object: ");
        return null;
    }

    public boolean asBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            JsonOutput jsonWriter = new JsonOutput(new AppendableSink(stringBuilder));
            jsonWriter.mode = 1;
            JsonDefaults.INSTANCE.getClass();
            JsonElementWriter.write(jsonWriter, this);
            return stringBuilder.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
