// Stand-in for Play services' ByteString: an immutable copy of bytes.
package unnamed;

import java.util.Arrays;

public final class ByteString {
    public final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(int length, byte[] bytes) {
        return new ByteString(Arrays.copyOf(bytes, length));
    }
}
