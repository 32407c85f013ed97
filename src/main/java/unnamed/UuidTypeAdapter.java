/*
 * Converts UUIDs to and from JSON strings, mapping JSON null to Java null and back.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public class UuidTypeAdapter extends JsonTypeAdapter {
	@Override
	public final Object read(JsonReader json) {
		// 9 is the null token
		if (json.peek() == 9) {
			json.nextNull();
			return null;
		}

		String uuidText = json.nextString();

		try {
			return UUID.fromString(uuidText);
		} catch (IllegalArgumentException e) {
			// A malformed string becomes a ConfigException carrying the text and the reader's
			// path, with the parse error kept as its cause.
			throw new ConfigException(HashMath.builderOf("Failed parsing '", uuidText, "' as UUID; at path ")
					.append(json.getPath()).toString(), e);
		}
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		UUID uuid = (UUID) value;
		out.value(uuid == null ? null : uuid.toString());
	}
}
