/*
 * Lays children out the way window overlays are placed. Each child is measured with at most this
 * view's size, then positioned by Gravity.apply using the gravity and the x and y offsets from its
 * WindowManager.LayoutParams.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class OverlayLayout extends ViewGroup {
    /**
     * Scratch rects reused for every child in onLayout; after a layout pass they hold the last
     * child's values.
     */
    public final Rect parentBounds;
    public final Rect childBounds;

    public OverlayLayout(Context context) {
        super(context);
        this.parentBounds = new Rect();
        this.childBounds = new Rect();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int i = 0;
        int childCount = this.getChildCount();
        while (i < childCount) {
            View view = this.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Every child must carry WindowManager.LayoutParams, or this cast throws
            // ClassCastException.
            WindowManager.LayoutParams layoutParams2 = (WindowManager.LayoutParams) layoutParams;
            this.parentBounds.set(left, top, right, bottom);
            // Example: top-left gravity with x 10 and y 20 puts the child's top-left corner 10
            // pixels right of and 20 pixels below the bounds' top-left corner.
            Gravity.apply(layoutParams2.gravity, view.getMeasuredWidth(), view.getMeasuredHeight(), this.parentBounds, layoutParams2.x, layoutParams2.y, this.childBounds);
            view.layout(this.childBounds.left, this.childBounds.top, this.childBounds.right, this.childBounds.bottom);
            ++i;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for(int childCount = getChildCount(), i = 0; i < childCount; ++i) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so children may take up to this view's
            // size but no more, whatever mode the parent passed.
            getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), Integer.MIN_VALUE));
        }

        // super.onMeasure then sets this view's own size from the parent's specs, not from its
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
