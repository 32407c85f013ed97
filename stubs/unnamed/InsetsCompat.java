// Stand-in for androidx.core.graphics.Insets: four edge insets in pixels.
package unnamed;

import android.view.WindowInsets;

public final class InsetsCompat {
    public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);
    public final int left, top, right, bottom;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * All zeros gives a new instance here, where androidx gives the shared NONE.
     */
    public static InsetsCompat of(android.graphics.Insets insets) {
        return new InsetsCompat(insets.left, insets.top, insets.right, insets.bottom);
    }

    @SuppressWarnings("deprecation")
    public static InsetsCompat ofSystemWindow(WindowInsets insets) {
        return new InsetsCompat(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof InsetsCompat)) return false;
        InsetsCompat i = (InsetsCompat) o;
        return left == i.left && top == i.top && right == i.right && bottom == i.bottom;
    }

    @Override public int hashCode() { return ((left * 31 + top) * 31 + right) * 31 + bottom; }

    @Override public String toString() { return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}"; }
}
