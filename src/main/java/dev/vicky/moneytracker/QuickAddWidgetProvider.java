/*
 * Builds the RemoteViews for a home-screen quick-add widget whose tiles open add actions.
 * buildViews picks one of four layouts from the widget's dp size, then derives padding, row
 * height, icon size, one shared label text size and divider visibility before inflating the
 * matching layout resource and applying them. Each size feeds the next: row height limits the
 * icon, the icon narrows the label width, and the label width bounds the text size. The AI tile
 * appears only in the column and tall layouts, and only when the content enables AI. getTheme and
 * getRows return the default size and the preset size list.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Pair;
import unnamed.ChartPresets;
import unnamed.Check;
import unnamed.CollectionUtils;
import unnamed.EmptyLists;
import unnamed.Holders;
import unnamed.EmptyArgs;
import unnamed.MoneyWidgetProvider;
import unnamed.CodecUtils;
import unnamed.TextMeasurer;
import unnamed.ThemeColor;
import unnamed.TintApplier;
import unnamed.WidgetContent;
import unnamed.WidgetLayout;
import unnamed.WidgetPalette;
import unnamed.WidgetUtils;
import unnamed.ArrayUtils;

/**
 * Quick-add widget with expense and income tiles and, where there is room, an
 * AI tile. One of four {@link WidgetLayout}s is picked from the widget's size.
 */
public final class QuickAddWidgetProvider extends MoneyWidgetProvider {

    /**
     * getRows returns this preset list object itself, so every caller shares the same instance.
     */
    public final ArrayList tiles = ChartPresets.GRID_110_125_200_X_40_50_64_72_110;

    /**
     * Default widget size in dp, 110 wide by 64 tall, created once per instance and returned by
     * getTheme.
     */
    public final Pair widgetSize;

    public QuickAddWidgetProvider() {
        Float width = 110.0F;
        Float height = 64.0F;
        widgetSize = new Pair(width, height);
    }

    @Override
    public final Pair getTheme() {
        return widgetSize;
    }

    @Override
    public final ArrayList getRows() {
        return tiles;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float width, float height) {
        Integer firstDivider = R.id.widget_divider_1;
        WidgetLayout rows = WidgetLayout.ROWS;
        WidgetLayout columns = WidgetLayout.COLUMNS;
        WidgetLayout tall = WidgetLayout.TALL;
        WidgetLayout layout;
        // Height is checked first, so any widget at least 110dp tall gets the tall layout whatever
        // its width. Otherwise a widget under 200dp wide gets rows, a wide one 64dp or taller gets
        // columns, and a wide, short one gets chips. For example, 250x80 is columns, 250x50 is
        // chips and 150x80 is rows.
        if (height >= 110.0F) {
            layout = tall;
        } else if (width < 200.0F) {
            layout = rows;
        } else if (height >= 64.0F) {
            layout = columns;
        } else {
            layout = WidgetLayout.CHIPS;
        }
        WidgetPalette palette = content.palette;
        TintApplier tint = new TintApplier(context, palette);
        TextMeasurer measurer = new TextMeasurer(context, true, false);
        // Upper bound for label text; each branch below fits labels between this size and a 10
        // minimum.
        float maxTextSize = WidgetUtils.toPx(context, 14.0F);
        String expense = context.getString(R.string.widget_expense);
        expense.getClass();
        String income = context.getString(R.string.widget_income);
        income.getClass();
        // The AI tile needs both the content flag and a column or tall layout; the other layouts
        // only ever show two tiles.
        boolean showAi = content.ai && (layout == columns || layout == tall);
        List tileList = showAi
                ? ArrayUtils.asList(new Holders[]{WidgetUtils.FIRST_TILE, WidgetUtils.SECOND_TILE, WidgetUtils.THIRD_TILE})
                : ArrayUtils.asList(new Holders[]{WidgetUtils.FIRST_TILE, WidgetUtils.SECOND_TILE});
        float verticalPadding;
        // Row layouts shorter than 64dp halve the vertical padding to 4dp so that the two rows
        // keep more height.
        if (layout == rows && height < 64.0F) {
            verticalPadding = 4.0F;
        } else {
            verticalPadding = 8.0F;
        }
        int ordinal = layout.ordinal();
        int rowCount;
        // Ordinal 0 stacks two rows, ordinal 3 stacks one row per tile, and every other layout
        // puts all tiles in a single row.
        if (ordinal != 0) {
            if (ordinal != 3) {
                rowCount = 1;
            } else {
                rowCount = tileList.size();
            }
        } else {
            rowCount = 2;
        }
        // Height of one row of tiles, with 1dp dividers between the rows
        float rowHeight = (height - 2.0F * verticalPadding - (rowCount - 1)) / rowCount;
        // Worked example for rowHeight: a 56dp-tall two-row widget has 4dp padding, so (56 - 8 -
        // 1) / 2 = 23.5dp per row. Several sizes below differ between API 31+ and older versions.
        boolean sizedLayouts = Build.VERSION.SDK_INT >= 31;
        int iconOrdinal = layout.ordinal();
        // The icon starts at 28dp. Ordinal 1 uses 20dp. Ordinal 2 keeps 28dp only on API 31+ at
        // 72dp or taller, and uses 24dp otherwise. Ordinal 3 drops to 24dp on API 31+ when the
        // widget is narrower than 125dp.
        float iconSize = 28.0F;
        if (iconOrdinal != 0) {
            if (iconOrdinal != 1) {
                if (iconOrdinal != 2) {
                    if (iconOrdinal != 3) {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                    if (sizedLayouts && width < 125.0F) {
                        iconSize = 24.0F;
                    }
                } else if (!sizedLayouts || !(height >= 72.0F)) {
                    iconSize = 24.0F;
                }
            } else {
                iconSize = 20.0F;
            }
        } else {
            // Ordinal 0 fits the icon to the row height, never above 28dp. The height is rounded
            // down to an even number on API 31+ and to a whole number before that, so a 23.5dp row
            // gives 22dp or 23dp.
            iconSize = Math.min(28.0F, sizedLayouts ? (float) Math.floor(rowHeight / 2.0F) * 2.0F : (float) Math.floor(rowHeight));
        }
        float innerWidth = width - 16.0F;
        // The label gets what is left after 8dp tile padding, the icon, a 10dp gap and 8dp end
        // padding. A 150dp widget with a 28dp icon leaves 134 - 54 = 80dp.
        float labelWidth = innerWidth - 8.0F - iconSize - 10.0F - 8.0F;
        int labelOrdinal = layout.ordinal();
        List dividers = EmptyLists.INSTANCE;
        String aiLabel;
        float labelSize;
        boolean showDividers;
        if (labelOrdinal != 0) {
            if (labelOrdinal != 1) {
                if (labelOrdinal != 2) {
                    if (labelOrdinal != 3) {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                    aiLabel = context.getString(R.string.widget_add_with_ai);
                    aiLabel.getClass();
                    String askAi = context.getString(R.string.widget_ask_ai);
                    askAi.getClass();
                    List labels = ArrayUtils.asList(new String[]{expense, income});
                    // The ask-AI string is measured together with expense and income only when the
                    // AI tile shows, so it cannot shrink the shared size otherwise.
                    labelSize = CodecUtils.fittingSizeOrMin(CollectionUtils.plus(labels, showAi ? CollectionUtils.listOf(askAi) : dividers),
                            labelWidth, rowHeight, maxTextSize, 10.0F, measurer);
                    if (showAi) {
                        // The long AI label only if it fits as large as the other labels
                        Float aiSize = CodecUtils.findFittingSize(CollectionUtils.plus(labels, aiLabel), labelWidth, rowHeight,
                                maxTextSize, 10.0F, measurer);
                        // A null result means the long label fits at no size in range. In that
                        // case, or when it fits only below labelSize, the shorter ask-AI text is
                        // used, so the AI tile never needs a smaller font than the other tiles.
                        if (aiSize == null || !(aiSize >= labelSize)) {
                            aiLabel = askAi;
                        }
                    } else {
                        aiLabel = null;
                    }
                    showDividers = true;
                } else {
                    // The columns share the inner width minus 1dp per divider. A 250dp widget with
                    // three tiles gives (234 - 2) / 3 ≈ 77.3dp each.
                    float columnWidth = (innerWidth - (tileList.size() - 1)) / tileList.size();
                    String[] names = new String[3];
                    names[0] = expense;
                    names[1] = income;
                    (names[2] = context.getString(R.string.widget_ai)).getClass();
                    // take keeps only as many labels as there are tiles, which drops the AI label
                    // when that tile is hidden.
                    List labels = CollectionUtils.take(ArrayUtils.asList(names), tileList.size());
                    // Label height is what the widget height leaves under the icon after 16dp of
                    // padding and a 4dp gap.
                    labelSize = CodecUtils.fittingSizeOrMin(labels, columnWidth - 4.0F, height - 16.0F - iconSize - 4.0F, maxTextSize,
                            10.0F, measurer);
                    Iterator iterator = labels.iterator();
                    if (!iterator.hasNext()) {
                        Check.noSuchElement();
                        return null;
                    }
                    // The widest label at the chosen size decides divider visibility below. With
                    // 77.3dp columns, the dividers show only if that label is at most 61.3dp wide.
                    float widest = measurer.textWidth(labelSize, (String) iterator.next());
                    while (iterator.hasNext()) {
                        widest = Math.max(widest, measurer.textWidth(labelSize, (String) iterator.next()));
                    }
                    // Dividers only when the widest label leaves enough space on both sides
                    showDividers = (columnWidth - widest) / 2.0F >= 8.0F;
                    aiLabel = null;
                }
            } else {
                // The chips layout halves the inner width around a 1dp divider, then subtracts
                // 12dp of padding, the icon and a 6dp gap. At 250dp wide with its 20dp icon, that
                // leaves 116.5 - 38 = 78.5dp per label.
                labelSize = CodecUtils.fittingSizeOrMin(ArrayUtils.asList(new String[]{expense, income}),
                        (innerWidth - 1.0F) / 2.0F - 12.0F - iconSize - 6.0F, height - 8.0F, maxTextSize, 10.0F, measurer);
                aiLabel = null;
                showDividers = true;
            }
        } else {
            labelSize = CodecUtils.fittingSizeOrMin(ArrayUtils.asList(new String[]{expense, income}), labelWidth, rowHeight,
                    maxTextSize, 10.0F, measurer);
            aiLabel = null;
            showDividers = true;
        }
        String packageName = context.getPackageName();
        int layoutOrdinal = layout.ordinal();
        int layoutId;
        if (layoutOrdinal != 0) {
            if (layoutOrdinal != 1) {
                if (layoutOrdinal != 2) {
                    if (layoutOrdinal != 3) {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                    layoutId = R.layout.widget_quick_add_tall;
                } else {
                    layoutId = R.layout.widget_quick_add_columns;
                }
            } else {
                layoutId = R.layout.widget_quick_add_chips;
            }
        } else {
            layoutId = R.layout.widget_quick_add;
        }
        RemoteViews views = new RemoteViews(packageName, layoutId);
        tint.setTintList(views, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        // Padding is written only when it differs from 8dp, which happens only in the 4dp
        // short-rows case; the horizontal sides stay at 8dp.
        if (verticalPadding != 8.0F) {
            WidgetUtils.setPadding(views, context, android.R.id.background, 8.0F, verticalPadding, 8.0F, verticalPadding);
        }
        // Only the tall branch sets aiLabel, so every other layout leaves widget_ai_label
        // untouched.
        if (aiLabel != null) {
            views.setTextViewText(R.id.widget_ai_label, aiLabel);
        }
        // In the two layouts with an optional AI tile, its root is made visible (0) or gone (8).
        // The second divider is also set gone when AI is off; the divider loop below only touches
        // it again when it is in the divider list.
        if (layout == columns || layout == tall) {
            views.setViewVisibility(WidgetUtils.THIRD_TILE.rootId, showAi ? 0 : 8);
            if (!showAi) {
                views.setViewVisibility(R.id.widget_divider_2, 8);
            }
        }
        // Each shown tile gets the icon size, its own background and image tints, on-surface text,
        // the shared label size in dp, and a click action with request code 401 plus the tile's
        // offset.
        for (Holders tile : (List<Holders>) tileList) {
            int imageId = tile.imageId;
            int textId = tile.textId;
            WidgetUtils.setIconSize(views, context, imageId, iconSize);
            tint.setTintList(views, imageId, "setBackgroundTintList", tile.backgroundTint);
            tint.setTintList(views, imageId, "setImageTintList", tile.imageTint);
            tint.setTintColor(views, textId, "setTextColor", ThemeColor.ON_SURFACE);
            views.setTextViewTextSize(textId, TypedValue.COMPLEX_UNIT_DIP, labelSize);
            setOpenClickIntent(views, context, tile.rootId, tile.action, tile.requestOffset + 401, EmptyArgs.INSTANCE);
        }
        int dividerOrdinal = layout.ordinal();
        // Ordinal 0 keeps the empty divider list, and ordinal 1 has the single divider between its
        // two chips. Ordinals 2 and 3 use one divider fewer than the tile count, so with AI off
        // only divider 1 is used.
        if (dividerOrdinal != 0) {
            if (dividerOrdinal != 1) {
                if (dividerOrdinal != 2 && dividerOrdinal != 3) {
                    Check.noWhenBranchMatched();
                    return null;
                }
                Integer[] dividerIds = new Integer[2];
                Integer secondDivider = R.id.widget_divider_2;
                dividerIds[0] = firstDivider;
                dividerIds[1] = secondDivider;
                dividers = CollectionUtils.take(ArrayUtils.asList(dividerIds), tileList.size() - 1);
            } else {
                dividers = CollectionUtils.listOf(firstDivider);
            }
        }
        for (Number number : (List<Number>) dividers) {
            int dividerId = number.intValue();
            // When the widest column label leaves too little margin, each divider is set gone
            // instead of being tinted.
            if (!showDividers) {
                views.setViewVisibility(dividerId, 8);
                continue;
            }
            if (dividerId == R.id.widget_divider_2) {
                views.setViewVisibility(dividerId, 0);
            }
            tint.setTintColor(views, dividerId, "setBackgroundColor", ThemeColor.OUTLINE);
            if (layout == tall) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 31 && sdk >= 31) {
                    // In the tall layout, the divider's start margin (index 4, in dp units) equals
                    // the 8dp padding plus the icon plus the 10dp gap, so the divider lines up
                    // with where the labels begin.
                    views.setViewLayoutMargin(dividerId, 4, iconSize + 8.0F + 10.0F, 1);
                }
            }
        }
        return views;
    }
}
