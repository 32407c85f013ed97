/*
 * Handles java.sql.Timestamp by wrapping the mapper's Date adapter in a DateAdapter, and returns
 * null for every other type.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampTypeAdapterFactory implements AdapterFactory {
    @Override
    public final JsonTypeAdapter create(JsonMapper gson, TypeKey typeToken) {
        // The raw type must be exactly Timestamp, so subclasses of it also get null.
        if (typeToken.rawType == Timestamp.class) {
            JsonTypeAdapter dateAdapter = gson.getAdapter(new TypeKey<>(Date.class));
            return new DateAdapter(dateAdapter);
        }
        return null;
    }
}
