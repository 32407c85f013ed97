// Stand-in for Material's MaterialCheckBox as its icon animation reads it: the icon tint and the checked state.
package unnamed;

import android.content.res.ColorStateList;

public final class TintableView {
    public ColorStateList iconTint;
    public int[] drawableState;
}
