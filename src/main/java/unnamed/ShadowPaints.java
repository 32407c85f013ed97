/*
 * Prepares paints, a path and gradient stop arrays for one drawer. It sets up a shade paint, a
 * clear paint and two dither-flagged fill paints.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {
    /**
     * Both color arrays start as all zeros and are static, so every instance shares them.
     */
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = {0.0F, 0.5F, 1.0F};
    public static final int[] fourStopColors = new int[4];
    /**
     * Position 0 appears twice, so the first two stops coincide and the color jumps there before
     * blending toward 0.5 and 1.
     */
    public static final float[] fourStopPositions = {0.0F, 0.0F, 0.5F, 1.0F};
    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadePaint = new Paint();
    public final int darkShade = ColorUtil.withAlpha(-16777216, 68);
    public final int lightShade = ColorUtil.withAlpha(-16777216, 20);
    public final int clearShade = ColorUtil.withAlpha(-16777216, 0);
    public final Paint fillPaint;
    public final Paint secondFillPaint;

    public ShadowPaints() {
        shadePaint.setColor(darkShade);
        clearPaint.setColor(0);
        // 4 is Paint.DITHER_FLAG.
        fillPaint = new Paint(4);
        fillPaint.setStyle(Paint.Style.FILL);
        // Paint's copy constructor takes fillPaint's settings at this point, so later changes to
        // one paint do not reach the other.
        secondFillPaint = new Paint(fillPaint);
    }
}
