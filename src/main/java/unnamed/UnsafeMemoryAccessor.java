/*
 * Reads and writes primitive values at an offset within a target object. Byte-sized accesses are
 * routed to MemoryUtil's native or non-native byte helpers, depending on MemoryUtil.isNativeAccess
 * at each call. Booleans are stored as byte 1 or 0 and read back as true for any nonzero byte.
 * Doubles and floats travel as raw bit patterns through getLong/putLong and getInt/putInt. Every
 * switch on kind runs identical code in both branches, so kind does not change the behaviour of
 * these methods.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {
    /**
     * Set once in the constructor; each case of every switch below does the same thing.
     */
    public final int kind;

    public UnsafeMemoryAccessor(Unsafe unsafe, int kind) {
        super(unsafe);
        this.kind = kind;
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (kind) {
            case 0:
                // Any nonzero byte reads as true; for example, a stored 2 returns true.
                return MemoryUtil.isNativeAccess ? MemoryUtil.getByteNative(offset, target) != 0 : MemoryUtil.getByteSafe(offset, target) != 0;
            default:
                return MemoryUtil.isNativeAccess ? MemoryUtil.getByteNative(offset, target) != 0 : MemoryUtil.getByteSafe(offset, target) != 0;
        }
    }

    @Override
    public final byte getByte(long offset, Object target) {
        switch (kind) {
            case 0:
                // isNativeAccess is checked on every call, so a change to that flag affects later
                // reads without rebuilding this accessor.
                return MemoryUtil.isNativeAccess ? MemoryUtil.getByteNative(offset, target) : MemoryUtil.getByteSafe(offset, target);
            default:
                return MemoryUtil.isNativeAccess ? MemoryUtil.getByteNative(offset, target) : MemoryUtil.getByteSafe(offset, target);
        }
    }

    @Override
    public final double getDouble(long offset, Object target) {
        switch (kind) {
            case 0:
                // The 8 bytes read as a long are reinterpreted as a double; for example, bits
                // 0x3FF0000000000000 give 1.0.
                return Double.longBitsToDouble(getLong(offset, target));
            default:
                return Double.longBitsToDouble(getLong(offset, target));
        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        switch (kind) {
            case 0:
                // The 4 bytes read as an int are reinterpreted as a float; for example, bits
                // 0x3F800000 give 1.0f.
                return Float.intBitsToFloat(getInt(offset, target));
            default:
                return Float.intBitsToFloat(getInt(offset, target));
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (kind) {
            case 0:
                if (MemoryUtil.isNativeAccess) {
                    // true is written as 1 and false as 0, which getBoolean's nonzero test reads
                    // back correctly.
                    MemoryUtil.putByteNative(target, offset, (byte) (value ? 1 : 0));
                } else {
                    MemoryUtil.putByteSafe(target, offset, (byte) (value ? 1 : 0));
                }
                return;
            default:
                if (MemoryUtil.isNativeAccess) {
                    MemoryUtil.putByteNative(target, offset, (byte) (value ? 1 : 0));
                } else {
                    MemoryUtil.putByteSafe(target, offset, (byte) (value ? 1 : 0));
                }
                return;
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        switch (kind) {
            case 0:
                if (MemoryUtil.isNativeAccess) {
                    MemoryUtil.putByteNative(target, offset, value);
                } else {
                    MemoryUtil.putByteSafe(target, offset, value);
                }
                return;
            default:
                if (MemoryUtil.isNativeAccess) {
                    MemoryUtil.putByteNative(target, offset, value);
                } else {
                    MemoryUtil.putByteSafe(target, offset, value);
                }
                return;
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (kind) {
            case 0:
                // doubleToLongBits folds every NaN into one canonical bit pattern, so NaN payload
                // bits are not kept.
                putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        switch (kind) {
            case 0:
                // putInt takes the bits first and the target last, the reverse of the order
                // putLong uses above.
                putInt(Float.floatToIntBits(value), offset, target);
                return;
            default:
                putInt(Float.floatToIntBits(value), offset, target);
                return;
        }
    }

    @Override
    public final boolean supportsUnsafeArrayOperations() {
        switch (kind) {
            case 0:
                // Returns false whatever kind is.
                return false;
            default:
                return false;
        }
    }
}
