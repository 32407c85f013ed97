/*
 * A corner size that adds a fixed offset to another source's size and never returns less than
 * zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSizeSource {
    public final CornerSizeSource delegate;
    public final float offset;

    public OffsetCornerSize(float f, CornerSizeSource source) {
        // Flatten nested offsets into a single delegate and summed offset.
        while (source instanceof OffsetCornerSize) {
            // Example: an offset of 2 around an offset of 3 around a base source gives delegate
            // base and offset 5, so the delegate is never itself an OffsetCornerSize.
            f += ((OffsetCornerSize) source).offset;
            source = ((OffsetCornerSize) source).delegate;
        }
        this.delegate = source;
        this.offset = f;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // Example: a delegate size of 4 with an offset of -6 gives 0, not -2.
        return Math.max(0.0f, this.delegate.getCornerSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        // Because of the flattening, two wrappers with the same base and the same total offset are
        // equal however they were nested.
        return this.delegate.equals(offsetCornerSize.delegate) && this.offset == offsetCornerSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, Float.valueOf(this.offset)});
    }
}
