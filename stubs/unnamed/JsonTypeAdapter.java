// Stand-in for com.google.gson.TypeAdapter: reads a value from JSON and writes it back.
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class JsonTypeAdapter {
    // The read errors are the ones LazyTypeAdapter's override declares; reader errors are unchecked.
    public abstract Object read(JsonReader in) throws MalformedURLException, UnknownHostException;

    public abstract void write(JsonWriter out, Object value) throws IOException;
}
