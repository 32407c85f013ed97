package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Measures widget text the way the layouts draw it: sans-serif or sans-serif-medium, with tabular
 * digits ("tnum") for amounts. Sizes and results are in dp.
 */
public final class TextMeasurer {
    public final Paint paint;
    public final float density;

    public TextMeasurer(Context context, boolean medium, boolean tabular) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(medium ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        if (tabular) {
            paint.setFontFeatureSettings("tnum");
        }
    }

    public float textWidth(float size, String text) {
        paint.setTextSize(size * density);
        return paint.measureText(text) / density;
    }

    /** Height of one line, descent to ascent. */
    public float lineHeight(float size) {
        paint.setTextSize(size * density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) / density;
    }
}
