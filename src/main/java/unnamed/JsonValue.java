/*
 * Base for JSON values. asJsonObject narrows to StateHolder, the typed accessors throw unless a
 * subclass overrides them, and toString serializes through JsonElementWriter into a string.
 */
package unnamed;

import java.io.IOException;

public abstract class JsonValue {
    public final StateHolder asJsonObject() {
        if (this instanceof StateHolder) {
            return (StateHolder) this;
        }
        // A value that is not a StateHolder goes to Check.fail with a message prefix; null comes
        // back only if that call returns.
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
            JsonWriter jsonWriter = new JsonWriter(new AppendableSink(stringBuilder));
            jsonWriter.mode = 1;
            JsonElementWriter.INSTANCE.getClass();
            JsonElementWriter.write(jsonWriter, this);
            return stringBuilder.toString();
        } catch (IOException e) {
            // An IOException from writing becomes an AssertionError, so toString declares no
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
