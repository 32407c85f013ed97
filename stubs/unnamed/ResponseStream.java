// Stand-in for the okio Source a DataStore connection reads: an open input stream.
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class ResponseStream implements Closeable {
    public final InputStream in;

    public ResponseStream(InputStream in) {
        this.in = in;
    }

    public InputStream source() {
        return in;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
