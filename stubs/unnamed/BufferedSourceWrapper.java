// Stand-in for okio's BufferedSource over a source: a buffered input stream.
package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class BufferedSourceWrapper extends BufferedInputStream {
    public BufferedSourceWrapper(InputStream source) {
        super(source);
    }
}
