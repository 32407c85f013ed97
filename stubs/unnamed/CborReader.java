// Stand-in for Play services' CBOR reader over a stream: peek looks at the next header, the other calls read an item
// of the type they expect.
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class CborReader {
    public final InputStream in;
    public CborHeader next;

    public CborReader(InputStream in) {
        this.in = in;
    }

    // The next header, not consumed; null at the end of the input.
    public CborHeader peek() throws IOException {
        if (next == null) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            next = new CborHeader((byte) (b & 0xe0), (byte) (b & 0x1f));
        }
        return next;
    }

    // Checks that the next item has this major type.
    public void expectMajorType(byte major) throws IOException {
        CborHeader header = peek();
        if (header == null) {
            throw new EOFException();
        }
        if (header.majorType != major) {
            throw new IOException("Expected major type " + (major >> 5 & 7) + " but found " + (header.majorType >> 5 & 7));
        }
    }

    // Consumes the header of the given major type and returns its argument.
    private long argument(byte major) throws IOException {
        expectMajorType(major);
        int info = next.additionalInfo;
        next = null;
        if (info < 24) {
            return info;
        }
        int bytes = info == 24 ? 1 : info == 25 ? 2 : info == 26 ? 4 : info == 27 ? 8 : 0;
        if (bytes == 0) {
            throw new IOException("Unsupported additional info " + info);
        }
        long value = 0;
        for (int k = 0; k < bytes; k++) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            value = value << 8 | b;
        }
        return value;
    }

    public long readArrayLength() throws IOException {
        return argument((byte) -128);
    }

    public long readMapSize() throws IOException {
        return argument((byte) -96);
    }

    // A negative integer n is encoded as -1 - n.
    public long readInteger() throws IOException {
        CborHeader header = peek();
        if (header != null && header.majorType == 32) {
            return ~argument((byte) 32);
        }
        return argument((byte) 0);
    }

    public boolean readBoolean() throws IOException {
        expectMajorType((byte) -32);
        int info = next.additionalInfo;
        next = null;
        if (info == 20 || info == 21) {
            return info == 21;
        }
        throw new IOException("Expected a boolean but found simple value " + info);
    }

    public byte[] readStringBytes() throws IOException {
        CborHeader header = peek();
        if (header == null) {
            throw new EOFException();
        }
        long length = argument(header.majorType);
        if (length > Integer.MAX_VALUE - 8) {
            throw new IOException("String of " + length + " bytes is too long");
        }
        byte[] bytes = new byte[(int) length];
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        return bytes;
    }
}
