package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import dev.vicky.moneytracker.R;

/** Sizes, paddings and colours shared by the widget layouts. Sizes are in dp. */
public abstract class WidgetUtils {
    public static final Holders FIRST_TILE = new Holders(R.id.widget_add_expense, R.id.widget_expense_icon,
            R.id.widget_expense_label, "add_expense", 0, ThemeColor.TILE, ThemeColor.EXPENSE);
    public static final Holders SECOND_TILE = new Holders(R.id.widget_add_income, R.id.widget_income_icon,
            R.id.widget_income_label, "add_income", 1, ThemeColor.INCOME_TINT, ThemeColor.INCOME);
    public static final Holders THIRD_TILE = new Holders(R.id.widget_add_ai, R.id.widget_ai_icon,
            R.id.widget_ai_label, "ai", 2, ThemeColor.PRIMARY_TINT, ThemeColor.PRIMARY);

    /**
     * A text size of sp, scaled by the user's font size, in dp. From Android 14 large sizes grow
     * less than linearly, as the system scales them.
     */
    public static float toPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics) / metrics.density;
    }

    /** dp to whole pixels. */
    public static int toPxInt(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setPadding(RemoteViews views, Context context, int viewId, float left, float top,
            float right, float bottom) {
        views.setViewPadding(viewId, toPxInt(context, left), toPxInt(context, top), toPxInt(context, right),
                toPxInt(context, bottom));
    }

    /** A square size; view sizes can only be set from API 31, below that the layout's size stays. */
    public static void setViewSize(RemoteViews views, int viewId, float dp) {
        if (Build.VERSION.SDK_INT >= 31) {
            views.setViewLayoutWidth(viewId, dp, TypedValue.COMPLEX_UNIT_DIP);
            views.setViewLayoutHeight(viewId, dp, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    /** Like setViewSize, but below API 31 an image view still gets the size as its maximum. */
    public static void setIconSize(RemoteViews views, Context context, int viewId, float dp) {
        if (Build.VERSION.SDK_INT >= 31) {
            setViewSize(views, viewId, dp);
            return;
        }
        views.setInt(viewId, "setMaxWidth", toPxInt(context, dp));
        views.setInt(viewId, "setMaxHeight", toPxInt(context, dp));
    }

    /**
     * The colour of an amount: masked ones are muted, negative ones take EXPENSE, the rest keep
     * the given colour.
     */
    public static ThemeColor amountColor(String text, boolean masked, ThemeColor color) {
        if (masked) {
            return ThemeColor.ON_SURFACE_VARIANT;
        }
        return NumberText.isNegative(text) ? ThemeColor.EXPENSE : color;
    }

    /**
     * The AI widget's background: none at 0%, otherwise the surface colour at the chosen opacity
     * (the opacity needs API 31; below it the surface stays opaque).
     */
    public static void setBackdrop(RemoteViews views, TintApplier tint, AiBackdrop backdrop) {
        int bg = android.R.id.background;
        if (backdrop.elevation <= 0) {
            views.setInt(bg, "setBackgroundResource", 0);
            return;
        }
        if (Build.VERSION.SDK_INT < 31 || backdrop.elevation >= 100) {
            tint.setTintList(views, bg, "setBackgroundTintList", ThemeColor.SURFACE);
            return;
        }
        int alpha = Math.round(backdrop.elevation * 255 / 100f);
        int index = ThemeColor.SURFACE.ordinal();
        int light;
        int dark;
        if (tint.colors != null && index < tint.colors.light.length) {
            light = tint.colors.light[index];
            dark = tint.colors.dark[index];
        } else {
            light = colorIn(tint.context, Configuration.UI_MODE_NIGHT_NO);
            dark = colorIn(tint.context, Configuration.UI_MODE_NIGHT_YES);
        }
        views.setColorStateList(bg, "setBackgroundTintList", ColorStateList.valueOf(withAlpha(light, alpha)),
                ColorStateList.valueOf(withAlpha(dark, alpha)));
    }

    // The surface colour resource resolved for light or dark mode.
    public static int colorIn(Context context, int nightMode) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | nightMode;
        return context.createConfigurationContext(config).getColor(ThemeColorResources.colorRes(ThemeColor.SURFACE));
    }

    public static int withAlpha(int color, int alpha) {
        return Color.argb(Color.alpha(color) * alpha / 255, Color.red(color), Color.green(color), Color.blue(color));
    }
}
