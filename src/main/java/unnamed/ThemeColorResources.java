/*
 * Maps each widget colour role to its colour resource, with one branch per role. The widget falls
 * back to these resources when no palette was sent.
 */
package unnamed;

import dev.vicky.moneytracker.R;

/** The colour resource of each ThemeColor, used when the app sent no palette. */
public abstract class ThemeColorResources {
    public static int colorRes(ThemeColor tone) {
        // A null tone throws NullPointerException at this switch.
        switch (tone) {
            case SURFACE: return R.color.widget_surface;
            case ON_SURFACE: return R.color.widget_on_surface;
            case ON_SURFACE_VARIANT: return R.color.widget_on_surface_variant;
            case PRIMARY: return R.color.widget_primary;
            case PRIMARY_TINT: return R.color.widget_primary_tint;
            case TILE: return R.color.widget_tile;
            case OUTLINE: return R.color.widget_outline;
            case EXPENSE: return R.color.widget_expense;
            case INCOME: return R.color.widget_income;
            case INCOME_TINT: return R.color.widget_income_tint;
            case WARNING: return R.color.widget_warning;
            case DANGER: return R.color.widget_danger;
            case METER: return R.color.widget_meter;
            // TRACK lands here, and so does any constant without its own case, so such a role
            // would get the track colour.
            default: return R.color.widget_track;
        }
    }
}
