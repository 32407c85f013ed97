/*
 * JSON adapter that, depending on two flags, skips values on read and writes null on write.
 * Otherwise it forwards to a delegate adapter, which JsonMapper.create builds on first use from
 * the stored factory and type key and then caches in a volatile field.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class LazyTypeAdapter extends JsonTypeAdapter {
	public volatile JsonTypeAdapter delegate;
	public final ExclusionAdapterFactory type;
	public final boolean nullOnRead;
	public final boolean nullOnWrite;
	public final JsonMapper factory;
	public final TypeKey context;

	public LazyTypeAdapter(ExclusionAdapterFactory exclusionAdapterFactory, boolean nullOnRead, boolean nullOnWrite, JsonMapper factory, TypeKey context) {
		this.type = exclusionAdapterFactory;
		this.nullOnRead = nullOnRead;
		this.nullOnWrite = nullOnWrite;
		this.factory = factory;
		this.context = context;
	}

	@Override
	public final Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, JsonFailure {
		// skipValue consumes the incoming value so the reader moves past it, and null is returned.
		if (this.nullOnRead) {
			reader.skipValue();
			return null;
		} else {
			JsonTypeAdapter delegate = this.delegate;
			// The field is read once into a local, so the null check and the call use the same
			// adapter. Once created, that adapter is kept for later reads and writes.
			if (delegate == null) {
				delegate = this.factory.create(this.type, this.context);
				this.delegate = delegate;
			}

			return delegate.read(reader);
		}
	}

	@Override
	public final void write(JsonWriter writer, Object value) throws IOException {
		if (this.nullOnWrite) {
			// The value is ignored and a JSON null is written in its place.
			writer.nullValue();
		} else {
			JsonTypeAdapter delegate = this.delegate;
			if (delegate == null) {
				delegate = this.factory.create(this.type, this.context);
				this.delegate = delegate;
			}

			delegate.write(writer, value);
		}
	}
}
