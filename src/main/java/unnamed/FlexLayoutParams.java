/*
 * Layout params that add four boolean flags and two int fields to the base params; every
 * constructor only delegates to the base, so these fields start as false and 0 until they are set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends BaseLayoutParams {
    public boolean expanded;
    public boolean growable;
    public boolean shrinkable;
    public boolean wrapBefore;
    public int order;
    public int basisIndex;

    public FlexLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public FlexLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
