// Stand-in for com.google.protobuf.UnsafeUtil: single bytes read and written inside their aligned int word,
// as on Android, where Unsafe has no byte access to objects.
package unnamed;

import java.nio.ByteOrder;
import java.security.AccessController;
import sun.misc.Unsafe;

public final class MemoryUtil {
    public static final Unsafe UNSAFE = load();
    // The Native calls take the word as big-endian (first byte in the high bits), the Safe calls as little-endian.
    public static final boolean isNativeAccess = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private static Unsafe load() {
        try {
            return (Unsafe) AccessController.doPrivileged(new UnsafeProvider());
        } catch (Throwable e) {
            return null;
        }
    }

    private static int shift(long offset, boolean bigEndian) {
        return (int) ((bigEndian ? ~offset & 3 : offset & 3) << 3);
    }

    private static byte getByte(long offset, Object target, boolean bigEndian) {
        return (byte) (UNSAFE.getInt(target, offset & ~3L) >>> shift(offset, bigEndian));
    }

    private static void putByte(Object target, long offset, byte value, boolean bigEndian) {
        int shift = shift(offset, bigEndian);
        int word = UNSAFE.getInt(target, offset & ~3L);
        UNSAFE.putInt(target, offset & ~3L, (word & ~(0xff << shift)) | ((value & 0xff) << shift));
    }

    public static byte getByteNative(long offset, Object target) {
        return getByte(offset, target, true);
    }

    public static byte getByteSafe(long offset, Object target) {
        return getByte(offset, target, false);
    }

    public static void putByteNative(Object target, long offset, byte value) {
        putByte(target, offset, value, true);
    }

    public static void putByteSafe(Object target, long offset, byte value) {
        putByte(target, offset, value, false);
    }

    /** Writes array[index]. */
    public static void putByte(byte[] array, long index, byte value) {
        putByte(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + index, value, isNativeAccess);
    }
}
