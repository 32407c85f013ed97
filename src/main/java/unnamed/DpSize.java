/*
 * Static helpers for a width and a height packed into one long as two float bit patterns. There is
 * a zero value and an all-NaN unspecified sentinel, which both getters reject.
 */
package unnamed;

public abstract class DpSize {
    public static final int flags = 0;
    public static final long zero = AppStandbyBucketFetcher.pack(0.0F, 0.0F);
    public static final long unspecified = AppStandbyBucketFetcher.pack(Float.NaN, Float.NaN);

    public static final float getWidth(long $this$width) {
        // The sentinel is compared as raw long bits, so this test works even though NaN floats
        // never compare equal.
        if ($this$width != unspecified) {
            // The width is the low 32 bits, reinterpreted as a float.
            return Float.intBitsToFloat((int)($this$width & 4294967295L));
        } else {
            CollectionFactory.throwIllegalState("DpSize is unspecified");
            return 0.0F;
        }
    }

    public static final float getHeight(long $this$height) {
        if ($this$height != unspecified) {
            // The height is the high 32 bits; the int cast drops the sign-extended upper half that
            // the arithmetic shift leaves.
            return Float.intBitsToFloat((int)($this$height >> 32));
        } else {
            CollectionFactory.throwIllegalState("DpSize is unspecified");
            return 0.0F;
        }
    }

    public static String toString(long $this$toString) {
        if ($this$toString == unspecified) {
            return "DpSize.Unspecified";
        } else {
            return FloatFormatter.format(getWidth($this$toString)) + " x " + FloatFormatter.format(getHeight($this$toString));
        }
    }
}
