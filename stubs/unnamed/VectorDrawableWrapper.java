// Stand-in for androidx.vectordrawable.graphics.drawable.VectorDrawableCommon: a drawable that draws through a platform delegate.
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public abstract class VectorDrawableWrapper extends Drawable {
    /**
     * Every method forwards here unconditionally; VectorDrawableCompat draws itself when it has no
     * delegate.
     */
    public VectorDrawable delegateDrawable;

    @Override public void draw(Canvas canvas) { delegateDrawable.draw(canvas); }

    @Override public void setAlpha(int alpha) { delegateDrawable.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter filter) { delegateDrawable.setColorFilter(filter); }

    @Override @SuppressWarnings("deprecation") public int getOpacity() { return delegateDrawable.getOpacity(); }

    @Override public int getIntrinsicWidth() { return delegateDrawable.getIntrinsicWidth(); }

    @Override public int getIntrinsicHeight() { return delegateDrawable.getIntrinsicHeight(); }

    @Override protected void onBoundsChange(android.graphics.Rect bounds) { delegateDrawable.setBounds(bounds); }
}
