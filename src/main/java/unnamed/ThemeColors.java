/*
 * Returns the colorError attribute id, not a resolved color value.
 */
package unnamed;

import dev.vicky.moneytracker.R;

public abstract class ThemeColors {
    public static int errorColor() {
        return R.attr.colorError;
    }
}
