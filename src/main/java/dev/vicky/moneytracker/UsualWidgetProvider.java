/*
 * Renders a home-screen widget as a grid of up to twelve tiles, each opening an expense entry
 * prefilled with a category and, where present, an account and amount. buildViews first turns the
 * widget size in dp into a column and row count and decides how many tiles to show, plus an
 * optional trailing add or AI tile. It then searches text sizes downward in half steps through
 * findLargestFit and the fit-check objects until label, amount and caption fit a tile. Last, it
 * fills the three row containers listed in rowIds. When the content cannot be shown as tiles,
 * buildMessageViews renders a single message instead, with an add button only in the empty case.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils;
import unnamed.CommandHandler;
import unnamed.Holder;
import unnamed.Counter;
import unnamed.CodecUtils;
import unnamed.ChartPresets;
import unnamed.EmptyArgs;
import unnamed.FitCheckAmount;
import unnamed.FitCheckCaption;
import unnamed.FitCheckInline;
import unnamed.FitCheckLabel;
import unnamed.FitCheckWrap;
import unnamed.FloatHolder;
import unnamed.IntIterator;
import unnamed.Pair;
import unnamed.ListType;
import unnamed.MapBuilder;
import unnamed.MessageSlot;
import unnamed.MessageState;
import unnamed.MoneyWidgetProvider;
import unnamed.TextMeasurer;
import unnamed.IntRange;
import unnamed.ThemeColor;
import unnamed.TileEntry;
import unnamed.TileLayout;
import unnamed.TintApplier;
import unnamed.UsualTile;
import unnamed.WidgetContent;
import unnamed.WidgetUtils;
import unnamed.WidthComparator;
import unnamed.Check;
import unnamed.Ranges;

public final class UsualWidgetProvider extends MoneyWidgetProvider {

    /**
     * Preset tile list taken from ChartPresets at construction and returned unchanged by getRows.
     */
    public final ArrayList<UsualTile> items;
    /**
     * Fixed pair of 110 and 40, created once and returned by getTheme on every call.
     */
    public final Pair<Float, Float> size;

    public UsualWidgetProvider() {
        ArrayList<UsualTile> defaults = ChartPresets.GRID_110_125_200_280_X_40_56_150_250;
        this.items = defaults;
        Float width = (110F);
        Float height = (40F);
        this.size = new Pair<>(width, height);
    }

    @Override
    public final Pair<Float, Float> getTheme() {
        return this.size;
    }

    @Override
    public final ArrayList<UsualTile> getRows() {
        return this.items;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float widthDp, float heightDp) {
        final ListType kind = content.usualKind;
        final List<UsualTile> items = content.usual;

        TintApplier theme = new TintApplier(context, content.palette);
        // The order of these exits matters: a widget that cannot add shows the view-only message
        // even when the kind is null or the list is empty, and a null kind wins over an empty
        // list.
        if (!content.canAdd) return buildMessageViews(context, theme, widthDp, heightDp, MessageState.VIEW_ONLY);
        if (kind == null) return buildMessageViews(context, theme, widthDp, heightDp, MessageState.OPEN);
        if (items.isEmpty()) return buildMessageViews(context, theme, widthDp, heightDp, MessageState.EMPTY);

        // Column and row counts by widget size
        int columns;
        // Width 150 gives 2 columns, 250 gives 3, and 300 gives 4.
        if (widthDp < 200F) {
            columns = 2;
        } else if (widthDp < 280F) {
            columns = 3;
        } else {
            columns = 4;
        }

        int rows;
        // Height 120 gives 1 row and 180 gives 2. From 250 up there are 3 rows, and the same bound
        // sets tall, which reserves 34 dp for the header.
        if (heightDp < 150F) {
            rows = 1;
        } else if (heightDp < 250F) {
            rows = 2;
        } else {
            rows = 3;
        }
        boolean tall = heightDp >= 250F;
        boolean ai = content.ai;

        // How many tiles to show and whether an add tile follows them
        Pair<Integer, Boolean> counts;
        int cap = columns * rows;
        int count = items.size();
        // cap is below 4 only for the 2x1 and 3x1 grids; there the add tile never appears and
        // extra items are cut. In the other branches the total never exceeds cap, because count
        // equal to cap is a multiple of columns and gets no add tile. For example, with 3 columns
        // and 2 rows (cap 6): 8 items give 5 shown plus add, 4 items give 4 plus add to fill the
        // second row, and 3 or 6 items give no add tile.
        if (cap < 4) {
            Integer shownCount = Math.min(count, cap);
            Boolean withAdd = (false);
            counts = new Pair<>(shownCount, withAdd);
        } else if (count > cap) {
            Integer shownCount = cap - 1;
            Boolean withAdd = (true);
            counts = new Pair<>(shownCount, withAdd);
        } else if (count <= columns || count % columns == 0) {
            Integer shownCount = count;
            Boolean withAdd = (false);
            counts = new Pair<>(shownCount, withAdd);
        } else {
            Integer shownCount = count;
            Boolean withAdd = (true);
            counts = new Pair<>(shownCount, withAdd);
        }

        int shown = counts.first;
        boolean addTile = counts.second;

        // Only the first shown items are drawn. Any items after them are reached through the add
        // tile or not at all.
        List<UsualTile> visible = CollectionUtils.take(items, shown);
        int total = shown + (addTile ? 1 : 0);
        // cols shrinks when there are fewer tiles than columns. For example, 2 tiles in a 4-column
        // widget use 2 columns and 1 row, and 5 tiles in 3 columns use 3 columns and 2 rows.
        int cols = Ranges.coerceIn(total, 1, columns);
        int usedRows = Ranges.coerceIn((total + cols - 1) / cols, 1, rows);

        // 10 dp comes off for the outer frame and 6 dp per cell. For example, width 250 with 3
        // columns gives 240 / 3 - 6 = 74 dp, and height 180 with 2 rows gives 170 / 2 - 6 = 79 dp.
        float cellWidth = (widthDp - 10F) / cols - 6F;
        float cellHeight = (heightDp - 10F - (tall ? 34F : 0F)) / usedRows - 6F;

        boolean categories = (kind == ListType.CATEGORIES);
        String subtitle = context.getString(ai ? R.string.widget_ai_say : R.string.widget_other);

        // Despite its name, this flag picks the stacked layout (label, amount, caption) over the
        // one-line layout. Any height of 56 dp or more is stacked.
        boolean showTitle = heightDp >= 56F;

        ArrayList<TileEntry> cells = new ArrayList<>(CollectionUtils.sizeOrDefault(visible));
        for (UsualTile tile : visible) {
            TileEntry entry;
            // The three kinds of entry differ in what they carry. Add-style entries have the add
            // word in PRIMARY and no inline text. Masked entries have no amount, are flagged
            // masked, and show dots or the account name. Normal entries have the tile amount both
            // stacked and inline, with the account name beside it.
            boolean masked = content.masked;
            // An empty account string is treated as no account, so neither the inline text nor the
            // caption names one.
            String accountName = tile.account.length() > 0 ? tile.account : null;

            // Tiles without a preset amount, and all category tiles, read as "add"
            if (categories || tile.amountMinor == null) {
                entry = new TileEntry(context.getString(R.string.widget_add_short), ThemeColor.PRIMARY, null, false, null, ThemeColor.ON_SURFACE);
            } else if (masked) {
                // With no account name, four bullet characters are shown so that amounts stay
                // hidden.
                String amount = accountName == null ? "\u2022\u2022\u2022\u2022" : accountName;
                String inline = null;
                if (accountName != null) {
                    inline = context.getString(R.string.widget_usual_account_inline, accountName);
                }
                entry = new TileEntry(null, ThemeColor.ON_SURFACE, amount, true, inline, ThemeColor.ON_SURFACE_VARIANT);
            } else {
                entry = new TileEntry(tile.amount, ThemeColor.ON_SURFACE, accountName, false, tile.amount, ThemeColor.ON_SURFACE);
            }
            cells.add(entry);
        }

        String addLabel = addTile ? subtitle : null;

        TextMeasurer boldText = new TextMeasurer(context, true, false);
        TextMeasurer flatText = new TextMeasurer(context, false, true);
        TextMeasurer chipText = new TextMeasurer(context, false, false);

        // Tiles narrower than 64 dp get 6 dp padding. For example, a 74 dp cell uses 8 dp padding,
        // so innerW is 58, rightTextW is 45, and accountLimit is 39.
        float tilePad = cellWidth < 64F ? 6F : 8F;
        float innerW = cellWidth - 2F * tilePad;
        float rightTextW = innerW - 8F - 5F;
        float accountLimit = innerW - 14F - 5F;
        float innerH = cellHeight - 6F;

        float localTextPx = WidgetUtils.toPx(context, 13F);
        ArrayList<String> labels = new ArrayList<>(CollectionUtils.sizeOrDefault(visible));
        for (UsualTile tile : visible) {
            labels.add(tile.label);
        }
        // The widest three quarters of the labels decide the label size
        List<String> titleOrder = CollectionUtils.take(CollectionUtils.sortedWith(labels, new WidthComparator(boldText, localTextPx)), (visible.size() * 3 + 3) / 4);

        // The add label is shown only if it fits at the 10 minimum size. Otherwise the add tile
        // falls back to a larger centred glyph.
        boolean labelInputs = addLabel != null && fitsWidth(addLabel, accountLimit, 10F, boldText);

        TileLayout layout;
        if (!showTitle) {
            // Short widget: one text line per tile, with the amount inline where it fits
            IntRange indices = CollectionUtils.indices(visible);
            ArrayList<Integer> inlineTiles = new ArrayList<>();
            IntIterator iterator = (IntIterator) indices.iterator();
            while (iterator.hasMore) {
                Integer index = (Integer) iterator.next();
                if (cells.get(index).inline != null) {
                    inlineTiles.add(index);
                }
            }

            Float introDrop;
            if (inlineTiles.isEmpty()) {
                introDrop = null;
            } else {
                FitCheckInline fits = new FitCheckInline(innerH, inlineTiles, boldText, titleOrder, labelInputs, addLabel, accountLimit, rightTextW, cells, visible, flatText);
                // A non-null result means the amounts can sit inline. A null result makes the code
                // size the labels alone, and the inline text is then hidden, since the layout's
                // inline flag is false.
                introDrop = findLargestFit(localTextPx, 10F, fits);
            }
            float introPx;
            if (introDrop != null) {
                introPx = introDrop;
            } else {
                Float captionFit = findLargestFit(localTextPx, 10F, new FitCheckCaption(innerH, boldText, titleOrder, labelInputs, addLabel, accountLimit, rightTextW));
                // If even the caption check fails at every size, the label falls back to the 10
                // minimum and may be clipped.
                introPx = captionFit != null ? captionFit : 10F;
            }
            // The one-line layout has no amount or caption size and always keeps labels to one
            // line.
            layout = new TileLayout(tilePad, false, introPx, null, null, introDrop != null, labelInputs, 1);
        } else {
            // Taller widget: label, amount and caption stacked in each tile
            ArrayList<String> amounts = new ArrayList<>();
            for (TileEntry cell : cells) {
                if (cell.amount != null) {
                    amounts.add(cell.amount);
                }
            }

            // The amount floor drops to 7 only when some tile shows a real amount in ON_SURFACE.
            // The add-word entries use PRIMARY and masked entries have no amount, so they keep the
            // floor at 10.
            float minAmountSize = 10F;
            for (TileEntry cell : cells) {
                if (cell.amount != null && cell.amountColor == ThemeColor.ON_SURFACE) {
                    minAmountSize = 7F;
                    break;
                }
            }

            FloatHolder labelFit = new FloatHolder();
            FitCheckAmount fitLabel = new FitCheckAmount(boldText, titleOrder, labelInputs, addLabel, accountLimit, rightTextW);
            Float labelSize = findLargestFit(localTextPx, 10F, fitLabel);
            labelFit.value = labelSize != null ? labelSize : 10F;

            // allAdd stays true when no entry carries an amount other than the PRIMARY add word.
            // That includes the case where every entry is masked.
            boolean allAdd = true;
            for (TileEntry cell : cells) {
                if (cell.amount != null && cell.amountColor != ThemeColor.PRIMARY) {
                    allAdd = false;
                    break;
                }
            }

            Counter lineCount = new Counter();
            lineCount.value = 1;

            // Labels may take two lines when only add tiles are shown and there is height for it
            if (allAdd && cellHeight >= 72F && !visible.isEmpty()) {
                for (UsualTile tile : visible) {
                    if (!fitsWidth(tile.label, rightTextW, labelFit.value, boldText)) {
                        Float wrapped = findLargestFit(localTextPx, 10F, new FitCheckLabel(boldText, innerH, visible, rightTextW));
                        if (wrapped != null) {
                            labelFit.value = wrapped;
                            lineCount.value = 2;
                        }
                        break;
                    }
                }
            }

            Holder<Float> amountFit = new Holder<>();
            Float amountSize;
            if (amounts.isEmpty()) {
                amountSize = null;
            } else {
                // When every amount is the add word, its size is capped at the label size so that
                // both read alike. Otherwise the cap is 15 dp converted with toPx.
                Float fitted = findLargestFit(allAdd ? labelFit.value : WidgetUtils.toPx(context, 15F), minAmountSize, new FitCheckWrap(amounts, innerW, flatText, 0));
                amountSize = fitted != null ? fitted : minAmountSize;
            }
            amountFit.value = amountSize;

            boolean anyMasked = false;
            for (TileEntry cell : cells) {
                if (cell.masked) {
                    anyMasked = true;
                    break;
                }
            }

            ArrayList<String> captions = new ArrayList<>();
            for (TileEntry cell : cells) {
                String caption = cell.caption;
                if (caption != null) {
                    captions.add(caption);
                }
            }
            Holder<Float> captionFit = new Holder<>();
            Float captionSize;
            // A caption is sized only when one exists and either a tile is masked or the cell is
            // at least 72 dp high. Masked captions may grow to 13 dp, others to 11 dp.
            if (!captions.isEmpty() && (anyMasked || !(cellHeight < 72F))) {
                float capHi = WidgetUtils.toPx(context, anyMasked ? 13F : 11F);
                Float fitted = findLargestFit(capHi, 10F, new FitCheckWrap(captions, innerW, chipText, 1));
                captionSize = fitted != null ? fitted : 10F;
            } else {
                captionSize = null;
            }
            captionFit.value = captionSize;

            // An optional caption is dropped rather than shrunk when it does not fit
            if (captionSize != null && !anyMasked) {
                // Masked tiles keep the caption because it carries the account that replaces the
                // hidden amount.
                if (totalWidth(lineCount, boldText, labelFit, amountFit, captionFit, flatText, chipText) > innerH) {
                    captionFit.value = null;
                }
            }

            // Shrink the largest of label, amount and caption until the text fits the tile
            while (totalWidth(lineCount, boldText, labelFit, amountFit, captionFit, flatText, chipText) > innerH) {
                // Each part can shrink only while it is above its floor: 10 for label and caption,
                // minAmountSize for the amount. Tagging each with 0, 1 or 2 lets the switch below
                // shrink the chosen part.
                Pair<Integer, Float> labelStep = labelFit.value > 10F ? new Pair<>(0, labelFit.value) : null;
                Float currentAmount = amountFit.value;
                Pair<Integer, Float> amountStep = currentAmount != null && currentAmount > minAmountSize ? new Pair<>(1, currentAmount) : null;
                Float currentCaption = captionFit.value;
                Pair<Integer, Float> captionStep = currentCaption != null && currentCaption > 10F ? new Pair<>(2, currentCaption) : null;

                Iterator candidates = CollectionUtils.listOfNotNull(new Pair[]{labelStep, amountStep, captionStep}).iterator();
                Pair largest = null;
                if (candidates.hasNext()) {
                    largest = (Pair) candidates.next();
                    float largestSize = ((Number) largest.second).floatValue();
                    while (candidates.hasNext()) {
                        Pair next = (Pair) candidates.next();
                        float nextSize = ((Number) next.second).floatValue();
                        // Only a strictly larger size replaces the current pick, so ties go to
                        // label, then amount, then caption. For example, label 13, amount 15 and
                        // caption 11 shrink the amount to 14.5 first.
                        if (Float.compare(largestSize, nextSize) < 0) {
                            largest = next;
                            largestSize = nextSize;
                        }
                    }
                }
                // When every part is at its floor the loop exits even though the text is still too
                // tall. This, together with the fixed 0.5 step, bounds the loop.
                if (largest == null) {
                    break;
                }
                switch (((Number) largest.first).intValue()) {
                    case 0:
                        labelFit.value = labelFit.value - 0.5F;
                        break;
                    case 1:
                        amountFit.value = amountFit.value - 0.5F;
                        break;
                    default:
                        captionFit.value = captionFit.value - 0.5F;
                        break;
                }
            }
            layout = new TileLayout(tilePad, true, labelFit.value, amountFit.value, captionFit.value, false, labelInputs, lineCount.value);
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_usual);
        // The whole widget background opens the app's index screen. The tiles added below take
        // their own clicks.
        views.setContentDescription(android.R.id.background, context.getString(R.string.widget_usual_name));
        theme.setTintList(views, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        setOpenClickIntent(views, context, android.R.id.background, "index", 810, EmptyArgs.INSTANCE);

        setVisible(views, R.id.widget_usual_header, tall);
        if (tall) {
            String name = context.getString(R.string.widget_usual_name);

            // The title width leaves out 60 dp of padding and header-button space, and the title
            // height is capped at 28. If no size fits, fittingSizeOrMin settles on 10.
            float titleSizePx = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(name), widthDp - 16F - 8F - 28F - 8F, 28F, WidgetUtils.toPx(context, 14F), 10F, new TextMeasurer(context, true, false));

            views.setTextViewText(R.id.widget_usual_title, name);
            // Every text size set here is in dp.
            views.setTextViewTextSize(R.id.widget_usual_title, TypedValue.COMPLEX_UNIT_DIP, titleSizePx);
            theme.setTintColor(views, R.id.widget_usual_title, "setTextColor", ThemeColor.PRIMARY);
            theme.setTintList(views, R.id.widget_usual_add, "setBackgroundTintList", ThemeColor.PRIMARY_TINT);
            theme.setTintList(views, R.id.widget_usual_add, "setImageTintList", ThemeColor.PRIMARY);
            setOpenClickIntent(views, context, R.id.widget_usual_add, "add_expense", 809, EmptyArgs.INSTANCE);
        }

        // Clear the rows before the tiles are added again
        int row = 0;
        // Each of the three row containers is emptied, and rows past usedRows are set to GONE so
        // that they take no height.
        for (Integer rowId : rowIds) {
            views.removeAllViews(rowId);
            setVisible(views, rowId, row < usedRows);
            row++;
        }

        // used fills every cell of the used rows. For example, 5 tiles in 3 columns give 6 cells,
        // and the sixth becomes a filler.
        int used = usedRows * cols;
        for (int index = 0; index < used; index++) {
            float labelSize = layout.labelSize;
            RemoteViews tileRv;
            if (index < shown) {
                UsualTile item = visible.get(index);
                TileEntry cell = cells.get(index);
                tileRv = new RemoteViews(context.getPackageName(), R.layout.widget_usual_tile);
                theme.setTintList(tileRv, R.id.widget_usual_tile, "setBackgroundTintList", ThemeColor.TILE);
                WidgetUtils.setPadding(tileRv, context, R.id.widget_usual_tile, layout.padding, 0F, layout.padding, 0F);
                // The same tile layout serves item tiles and the add tile, so every optional child
                // is shown or hidden on each build.
                tileRv.setViewVisibility(R.id.widget_usual_glyph, View.GONE);
                setVisible(tileRv, R.id.widget_usual_dot, true);

                Integer color = item.color;
                String accountUuid = item.accountId;
                String textContent = item.label;
                if (color != null) {
                    // An item colour is applied as a colour filter on the dot. Without one, the
                    // dot takes the theme's ON_SURFACE_VARIANT tint.
                    tileRv.setInt(R.id.widget_usual_dot, "setColorFilter", color);
                } else {
                    theme.setImageTint(tileRv, R.id.widget_usual_dot, ThemeColor.ON_SURFACE_VARIANT);
                }

                tileRv.setTextViewText(R.id.widget_usual_label, textContent);
                tileRv.setTextViewTextSize(R.id.widget_usual_label, TypedValue.COMPLEX_UNIT_DIP, labelSize);
                // maxLines is set only for the two-line case.
                if (layout.labelMaxLines > 1) {
                    tileRv.setInt(R.id.widget_usual_label, "setMaxLines", layout.labelMaxLines);
                }

                theme.setTintColor(tileRv, R.id.widget_usual_label, "setTextColor", ThemeColor.ON_SURFACE);

                boolean stacked = layout.stacked;
                // Inline text appears only in the one-line layout and only when the inline fit
                // succeeded. Amount and caption appear only in the stacked layout.
                String inline = !stacked && layout.inlineFits ? cell.inline : null;

                setVisible(tileRv, R.id.widget_usual_inline, inline != null);
                if (inline != null) {
                    tileRv.setTextViewText(R.id.widget_usual_inline, inline);
                    tileRv.setTextViewTextSize(R.id.widget_usual_inline, TypedValue.COMPLEX_UNIT_DIP, labelSize);
                    theme.setEnabledTint(tileRv, R.id.widget_usual_inline, cell.inlineColor, ThemeColor.PRIMARY);
                }

                String realAmount = stacked ? cell.amount : null;
                Float amountSize = layout.amountSize;
                setVisible(tileRv, R.id.widget_usual_amount, realAmount != null && amountSize != null);
                if (realAmount != null && amountSize != null) {
                    tileRv.setTextViewText(R.id.widget_usual_amount, realAmount);
                    tileRv.setTextViewTextSize(R.id.widget_usual_amount, TypedValue.COMPLEX_UNIT_DIP, amountSize);
                    theme.setEnabledTint(tileRv, R.id.widget_usual_amount, cell.amountColor, ThemeColor.PRIMARY);
                }

                String caption = stacked ? cell.caption : null;
                Float captionSize = layout.captionSize;

                setVisible(tileRv, R.id.widget_usual_caption, caption != null && captionSize != null);
                if (caption != null && captionSize != null) {
                    tileRv.setTextViewText(R.id.widget_usual_caption, caption);
                    tileRv.setTextViewTextSize(R.id.widget_usual_caption, TypedValue.COMPLEX_UNIT_DIP, captionSize);
                    theme.setTintColor(tileRv, R.id.widget_usual_caption, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
                }

                // The spoken label uses the raw item values, not the masked entry. An empty
                // amount, or one that equals the four bullets, is left out, as is an empty
                // account. For example, "Coffee", "4.50" and "" give "Coffee, 4.50".
                String spokenAmount = item.amount;
                if (spokenAmount.length() <= 0 || spokenAmount.equals("\u2022\u2022\u2022\u2022")) {
                    spokenAmount = null;
                }
                String account = item.account;
                if (account.length() <= 0) {
                    account = null;
                }
                tileRv.setContentDescription(R.id.widget_usual_tile, context.getString(R.string.widget_usual_tile_spoken,
                        CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{textContent, spokenAmount, account}), ", ", null, null, null, 62)));
                // The click opens the add screen prefilled as an expense with the tile's category.
                // The account and amount are added only when present, and the minor amount is
                // passed as a whole-number string.
                MapBuilder args = new MapBuilder();
                args.put("type", "expense");
                args.put("category", item.categoryId);
                if (accountUuid.length() > 0) {
                    args.put("account", accountUuid);
                }

                Number amountMinor = item.amountMinor;
                if (amountMinor != null) {
                    args.put("amount", String.valueOf(amountMinor.longValue()));
                }

                // Each item tile gets its own code, 800 plus its index.
                setOpenClickIntent(tileRv, context, R.id.widget_usual_tile, "add", 800 + index, args.build());
            } else if (index == shown && addTile) {
                tileRv = new RemoteViews(context.getPackageName(), R.layout.widget_usual_tile);
                theme.setTintList(tileRv, R.id.widget_usual_tile, "setBackgroundTintList", ThemeColor.TILE);
                WidgetUtils.setPadding(tileRv, context, R.id.widget_usual_tile, layout.padding, 0F, layout.padding, 0F);
                tileRv.setViewVisibility(R.id.widget_usual_dot, View.GONE);
                setVisible(tileRv, R.id.widget_usual_glyph, true);
                tileRv.setViewVisibility(R.id.widget_usual_inline, View.GONE);
                tileRv.setViewVisibility(R.id.widget_usual_amount, View.GONE);
                tileRv.setViewVisibility(R.id.widget_usual_caption, View.GONE);
                tileRv.setImageViewResource(R.id.widget_usual_glyph, ai ? R.drawable.ic_widget_ai : R.drawable.ic_widget_add);
                theme.setTintList(tileRv, R.id.widget_usual_glyph, "setImageTintList", ThemeColor.PRIMARY);

                // This flag is the add-label fit computed earlier from accountLimit at size 10.
                boolean showLabel = layout.addLabelFits;
                setVisible(tileRv, R.id.widget_usual_label, showLabel);
                if (showLabel) {
                    tileRv.setTextViewText(R.id.widget_usual_label, subtitle);
                    tileRv.setTextViewTextSize(R.id.widget_usual_label, TypedValue.COMPLEX_UNIT_DIP, labelSize);
                    theme.setTintColor(tileRv, R.id.widget_usual_label, "setTextColor", ThemeColor.ON_SURFACE);
                } else {
                    // Without a label the glyph is centred and drawn larger
                    tileRv.setInt(R.id.widget_usual_line, "setGravity", 17);
                    WidgetUtils.setViewSize(tileRv, R.id.widget_usual_glyph, 20F);
                }

                if (ai) {
                    tileRv.setContentDescription(R.id.widget_usual_tile, context.getString(R.string.widget_ai_voice_spoken));
                    // In AI mode the tile opens the AI screen with mode set to voice. Otherwise it
                    // opens the plain add-expense screen. Both use code 808.
                    Map<String, String> singletonMap = Collections.singletonMap("mode", "voice");
                    setOpenClickIntent(tileRv, context, R.id.widget_usual_tile, "ai", 808, singletonMap);
                } else {
                    tileRv.setContentDescription(R.id.widget_usual_tile, context.getString(R.string.widget_add_expense));
                    setOpenClickIntent(tileRv, context, R.id.widget_usual_tile, "add_expense", 808, EmptyArgs.INSTANCE);
                }
            } else {
                tileRv = new RemoteViews(context.getPackageName(), R.layout.widget_usual_tile);
                // Filler cells are INVISIBLE rather than GONE, so they keep their space and the
                // last row's tiles match the width of full rows.
                tileRv.setViewVisibility(R.id.widget_usual_tile, View.INVISIBLE);
            }
            // Integer division maps the cell index to its row. It stays below usedRows, which is
            // at most 3, so it is always a valid index into rowIds.
            int rowId = rowIds.get(index / cols);
            views.addView(rowId, tileRv);
        }
        return views;
    }

    /**
     * Chooses the message for the state, sizes it to fit, and for EMPTY places an add button
     * beside or below it. Each state also decides what the background click opens. Returns null
     * only for a state not covered by the switch.
     */
    public final RemoteViews buildMessageViews(Context context, TintApplier theme, float widthDp, float heightDp, MessageState state) {
        int messageId;
        switch (state) {
            case VIEW_ONLY: messageId = R.string.widget_view_only; break;
            case OPEN: messageId = R.string.widget_open_to_update; break;
            case EMPTY: messageId = R.string.widget_usual_empty; break;
            default:
                Check.noWhenBranchMatched();
                return null;
        }
        String text = context.getString(messageId);

        TextMeasurer body = new TextMeasurer(context, false, false);
        TextMeasurer bold = new TextMeasurer(context, true, false);
        // 28 dp comes off the width and 16 dp off the height for the message frame.
        float innerW = widthDp - 16F - 12F;
        float innerH = heightDp - 16F;
        float localTextPx = WidgetUtils.toPx(context, 13F);

        String addText = context.getString(R.string.widget_add_short);

        Float addLabelPx;
        if (state == MessageState.EMPTY) {
            // Only the EMPTY state has an add button. Its label is sized on height alone (32 dp,
            // width unbounded) between 13 dp and 11, and its width adds 46 dp for the glyph and
            // padding.
            addLabelPx = CodecUtils.findFittingSize(CollectionUtils.listOf(addText), Float.MAX_VALUE, 32F, WidgetUtils.toPx(context, 13F), 11F, bold);
        } else {
            addLabelPx = null;
        }

        float addW;
        if (addLabelPx != null) {
            addW = bold.textWidth(addLabelPx, addText) + 46F;
        } else {
            addW = 0F;
        }

        // The add button goes beside the message when there is room, else below it
        Float sidePx;
        // The side placement needs the add label, at least 200 dp of width, and 32 dp of inner
        // height. The message then gets the width left after the button and an 8 dp gap.
        if (addLabelPx != null && widthDp >= 200F && innerH >= 32F) {
            sidePx = fitMessageSize(localTextPx, innerW - addW - 8F, innerH, body, text);
        } else {
            sidePx = null;
        }

        Float belowPx;
        // The below placement is tried only when the side placement failed, and gives up 40 dp of
        // height for the button row. At most one of sidePx and belowPx is ever non-null.
        if (addLabelPx != null && sidePx == null) {
            belowPx = fitMessageSize(localTextPx, innerW, innerH - 32F - 8F, body, text);
        } else {
            belowPx = null;
        }

        float textPx;
        if (sidePx != null) {
            textPx = sidePx;
        } else if (belowPx != null) {
            textPx = belowPx;
        } else {
            // Without a button, the message uses the whole inner area. If nothing fits, it falls
            // back to 10.
            Float fitted = fitMessageSize(localTextPx, innerW, innerH, body, text);
            textPx = fitted != null ? fitted : 10F;
        }

        // The split uses the same width the size was fitted to, so a side message wraps within its
        // narrower column.
        String message = CodecUtils.splitIntoTwoLines(text, sidePx != null ? innerW - addW - 8F : innerW, textPx, body);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_usual_message);
        theme.setTintList(views, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        views.setTextViewText(R.id.widget_usual_msg, message);
        views.setTextViewTextSize(R.id.widget_usual_msg, TypedValue.COMPLEX_UNIT_DIP, textPx);
        theme.setTintColor(views, R.id.widget_usual_msg, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);

        List<MessageSlot> slots = CollectionUtils.listOf(new MessageSlot[]{
                new MessageSlot(R.id.widget_usual_msg_side, R.id.widget_usual_msg_side_icon, R.id.widget_usual_msg_side_label, sidePx != null),
                new MessageSlot(R.id.widget_usual_msg_below, R.id.widget_usual_msg_below_icon, R.id.widget_usual_msg_below_label, belowPx != null)
        });
        // Each slot's button shows only when its placement was chosen. Both stay hidden outside
        // the EMPTY state because both sizes are then null.
        for (Iterator<?> iterator = slots.iterator(); iterator.hasNext(); ) {
            MessageSlot slot = (MessageSlot) iterator.next();
            int buttonId = slot.buttonId;
            int glyphId = slot.glyphId;
            int labelId = slot.labelId;
            boolean showButton = slot.visible;
            setVisible(views, buttonId, showButton);
            if (showButton && addLabelPx != null) {
                views.setTextViewTextSize(labelId, TypedValue.COMPLEX_UNIT_DIP, addLabelPx);
                theme.setTintList(views, buttonId, "setBackgroundTintList", ThemeColor.TILE);
                theme.setTintList(views, glyphId, "setImageTintList", ThemeColor.PRIMARY);
                theme.setTintColor(views, labelId, "setTextColor", ThemeColor.ON_SURFACE);
                setOpenClickIntent(views, context, buttonId, "add_expense", 809, EmptyArgs.INSTANCE);
            }
        }

        switch (state) {
            case VIEW_ONLY:
                // A view-only widget is described with the generic open string rather than its
                // message, and opens the index screen.
                views.setContentDescription(android.R.id.background, context.getString(R.string.widget_open_spoken));
                setOpenClickIntent(views, context, android.R.id.background, "index", 810, EmptyArgs.INSTANCE);
                return views;
            case OPEN:
                views.setContentDescription(android.R.id.background, text);
                setOpenClickIntent(views, context, android.R.id.background, "index", 810, EmptyArgs.INSTANCE);
                return views;
            case EMPTY:
                views.setContentDescription(android.R.id.background, text);
                // In the EMPTY state a tap anywhere on the background opens add-expense, just like
                // the button does.
                setOpenClickIntent(views, context, android.R.id.background, "add_expense", 809, EmptyArgs.INSTANCE);
                return views;
            default:
                Check.noWhenBranchMatched();
        }

        return null;
    }

    public static final List<Integer> rowIds;

    static {
        // The three row containers, in top-to-bottom order. The maximum of 3 rows set in
        // buildViews matches this list's size.
        rowIds = (CollectionUtils.listOf(new Integer[]{R.id.widget_usual_row_0, R.id.widget_usual_row_1, R.id.widget_usual_row_2}));
    }

    // True when the text at the given size takes at most 96% of the limit
    public static final boolean fitsWidth(String s, float limit, float px, TextMeasurer measure) {
        // For example, with a limit of 50 the text must measure at most 48.
        return measure.textWidth(px, s) <= limit * 0.96F;
    }

    // Line height fits, every label fits, and the add label fits when there is one
    public static final boolean fitsAll(TextMeasurer measure, List<String> labels, boolean hasTap, String tap, float tapLimit, float labelLimit, float lp, float textHeight) {
        // The 0.01 tolerance lets a line height equal to the available height pass despite float
        // rounding. An empty label list passes the label check, and the tap text is measured only
        // when hasTap is true.
        if (!(measure.lineHeight(lp) <= textHeight + 0.01F)) {
            return false;
        }
        if (!labels.isEmpty()) {
            Iterator iterator = labels.iterator();
            while (iterator.hasNext()) {
                if (!fitsWidth((String) iterator.next(), labelLimit, lp, measure)) {
                    return false;
                }
            }
        }
        return !hasTap || fitsWidth(tap, tapLimit, lp, measure);
    }

    // Walks down from hi in half steps and returns the first size that fits, or null
    public static final Float findLargestFit(float hi, float lo, CommandHandler fits) {
        // The start is rounded down to a half step. For example, hi 16.9 tries 16.5, 16.0 and so
        // on down to lo. The 0.001 slack keeps lo itself in range, and when hi is below lo nothing
        // is tried and null is returned.
        for (float size = (float) Math.floor((double) (hi / 0.5F)) * 0.5F; size >= lo - 0.001F; size -= 0.5F) {
            if (((Boolean) fits.invoke(size))) {
                return size;
            }
        }
        return null;
    }

    /**
     * Sums the stacked height of a tile: label line height times the line count, plus the amount
     * and caption line heights with 2 dp each where those sizes are set. A null size adds nothing,
     * so dropping a caption by clearing its holder removes its height.
     */
    public static final float totalWidth(Counter lines, TextMeasurer labelText, FloatHolder labelFit, Holder<Float> amountFit, Holder<Float> captionFit, TextMeasurer amountText, TextMeasurer captionText) {
        float total = lines.value * labelText.lineHeight(labelFit.value);
        Float amountSize = amountFit.value;
        total = total + (amountSize != null ? amountText.lineHeight(amountSize) + 2.0F : 0.0F);
        Float captionSize = captionFit.value;
        return total + (captionSize != null ? captionText.lineHeight(captionSize) + 2.0F : 0.0F);
    }

    public static final Float fitMessageSize(float hi, float maxW, float maxH, TextMeasurer measure, String text) {
        // Returns the larger of the best one-line and best two-line sizes between hi and 10, or
        // null when neither fits.
        return CollectionUtils.maxOrNull(CollectionUtils.listOfNotNull(new Float[] {
                CodecUtils.findFittingSize(CollectionUtils.listOf(text), maxW, maxH, hi, 10F, measure),
                CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(text), maxW, maxH, hi, 10F, 2, measure)
        }));
    }

    public static void setVisible(RemoteViews views, int viewId, boolean visible) {
        // Hidden views use GONE, so they give up their space in the layout.
        views.setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }
}
