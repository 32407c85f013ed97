// Stand-in for androidx.exifinterface.media.ExifInterface.ByteOrderedDataInputStream: a data stream that tracks its position.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike ExifInterface's stream, this stub keeps no byte order and has no multi-byte reads.
 */
public class OrderedDataInputStream extends InputStream {
    public final DataInputStream stream;
    public int position;

    public OrderedDataInputStream(InputStream source) {
        stream = new DataInputStream(source);
        stream.mark(0);
    }

    public OrderedDataInputStream(byte[] bytes) { this(new ByteArrayInputStream(bytes)); }

    @Override public int read() throws IOException {
        position++;
        return stream.read();
    }

    public void skipFully(int count) throws IOException {
        int skipped = 0;
        while (skipped < count) {
            int n = (int) stream.skip(count - skipped);
            if (n <= 0) {
                if (stream.read() < 0) throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                n = 1;
            }
            skipped += n;
        }
        position += skipped;
    }
}
