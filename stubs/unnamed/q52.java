// Stand-in for Play services' ByteString: an immutable copy of bytes.
package unnamed;

import java.util.Arrays;

public final class q52 {
    public final byte[] bytes;

    public q52(byte[] bytes) {
        this.bytes = bytes;
    }

    public static q52 k(int length, byte[] bytes) {
        return new q52(Arrays.copyOf(bytes, length));
    }
}
