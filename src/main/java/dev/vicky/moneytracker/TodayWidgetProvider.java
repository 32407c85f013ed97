/*
 * Builds the home-screen widget for today's budget, choosing one of four RemoteViews layouts from
 * the width and height in dp passed to buildViews. buildViews first turns the WidgetContent into a
 * TodayModel holding the headline, caption, amount, days-left line, colours, streak and seven-day
 * counts. The static bind helpers then size each text with TextMeasurer and the CodecUtils fit
 * searches. Several helpers return the width or height they used, and the caller subtracts it from
 * the room it gives the next helper, so the order of calls inside a layout matters.
 * resolveReferenceTime returns a time just after the next local midnight in the content's time
 * zone.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.TodayEntry;
import unnamed.BudgetStatus;
import unnamed.ChartPresets;
import unnamed.CodecUtils;
import unnamed.DayUtils;
import unnamed.EmptyArgs;
import unnamed.HealthNotice;
import unnamed.Pair;
import unnamed.MoneyWidgetProvider;
import unnamed.WidgetPalette;
import unnamed.TextMeasurer;
import unnamed.ThemeColor;
import unnamed.TintApplier;
import unnamed.TodayModel;
import unnamed.TodayState;
import unnamed.WeekChart;
import unnamed.WidgetContent;
import unnamed.WidgetLayout;
import unnamed.WidgetUtils;
import unnamed.Check;
import unnamed.CollectionUtils;
import unnamed.StringUtils;

	/** The "Today" widget. It picks a line, wide, ring or full layout from
	 * the size it is given and fits its texts into the space left. */
	public final class TodayWidgetProvider extends MoneyWidgetProvider {
		/**
		 * View ids of the seven sparkline bars, oldest day first; the FULL layout treats index 6
		 * as today and tints it differently.
		 */
		public static final List BAR_IDS = CollectionUtils.listOf(new Integer[]{R.id.widget_today_bar_0, R.id.widget_today_bar_1, R.id.widget_today_bar_2, R.id.widget_today_bar_3, R.id.widget_today_bar_4, R.id.widget_today_bar_5, R.id.widget_today_bar_6});
		
		/**
		 * Weekday label ids under the bars, in the same order as BAR_IDS, so index i labels bar i.
		 */
		public static final List DAY_IDS = CollectionUtils.listOf(new Integer[]{R.id.widget_today_day_0, R.id.widget_today_day_1, R.id.widget_today_day_2, R.id.widget_today_day_3, R.id.widget_today_day_4, R.id.widget_today_day_5, R.id.widget_today_day_6});
		
		/** Refresh shortly after the next local midnight. */
		private static final long MIDNIGHT_MARGIN_MS = 30_000L;
		
		/**
		 * Returned unchanged by getRows.
		 */
		public final ArrayList sizes = ChartPresets.GRID_110_200_250_X_40_56_76_110_150;
		
		/**
		 * Returned by getTheme; the constructor sets it once to 110 by 56.
		 */
		public final Pair defaultSize;
		
		public TodayWidgetProvider() {
			Float width = 110.0F;
			Float height = 56.0F;
			defaultSize = new Pair(width, height);
		}
		
		/**
		 * The bar shows only when the model has a budget. setProgressBar is given a maximum of
		 * 1000, so m.percent is read on that scale: 500 fills half the bar.
		 */
		public static void bindProgressBar(RemoteViews layout, TodayModel m, TintApplier applier) {
			setVisible(layout, R.id.widget_today_bar, m.budget != null);
			
			layout.setProgressBar(R.id.widget_today_bar, 1000, m.percent, false);
			TintApplier.applyProgressTints(applier, layout, R.id.widget_today_bar, m.progressColor);
		}
		
		/** One quiet line under the figure. Returns the line's width. */
		public static float bindCaption(RemoteViews layout, Context context, String caption, TintApplier applier, boolean show, float figureSp, float width) {
			TextMeasurer measurer = new TextMeasurer(context, false, false);
			
			// The caption size cap is the smaller of toPx(12) and what clampFontSize gives for the
			// figure size, so the caption is never set larger than that cap.
			float capPx = Math.min(CodecUtils.clampFontSize(figureSp, WidgetUtils.toPx(context, 12.0F)), WidgetUtils.toPx(context, 12.0F));
			
			// When show is false, no search runs and sp stays null, which hides the view and
			// returns width 0. Otherwise the search goes down from the cap to 10 inside the given
			// width, with no height limit.
			Float sp = show ? CodecUtils.findFittingSize(CollectionUtils.listOf(caption), width, Float.MAX_VALUE, capPx, 10.0F, measurer) : null;
			
			setVisible(layout, R.id.widget_today_caption, sp != null);
			if(sp == null) {
				return 0.0F;
			}
			
			layout.setTextViewText(R.id.widget_today_caption, caption);
			layout.setTextViewTextSize(R.id.widget_today_caption, TypedValue.COMPLEX_UNIT_DIP, sp);
			applier.setTintColor(layout, R.id.widget_today_caption, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
			
			// WIDE uses this width to reserve the wider of the figure and the caption before it
			// places the right-hand column.
			return measurer.textWidth(sp, caption);
		}
		
		/**
		 * Sets the ring's size and progress. When fillCaption is false, the figure and caption are
		 * both hidden and the method returns early; FULL does this when no budget entry is known.
		 * Otherwise it fits the headline, and then an optional caption, inside the ring's hole.
		 */
		public static void bindRing(RemoteViews layout, Context context, TodayModel m, TintApplier applier, float size, boolean fillCaption) {
			WidgetUtils.setViewSize(layout, R.id.widget_today_ring, size);
			
			int pct = m.percent;
			String caption = m.caption;
			String label = m.title;
			
			layout.setProgressBar(R.id.widget_today_ring, 1000, pct, false);
			TintApplier.applyProgressTints(applier, layout, R.id.widget_today_ring, m.progressColor);
			
			setVisible(layout, R.id.widget_today_figure, fillCaption);
			if(!fillCaption) {
				layout.setViewVisibility(R.id.widget_today_caption, 8);
				return;
			}
			
			// The text box inside the ring is 62% of its width and 56% of its height: an 88 dp
			// ring gives about 54.6 by 49.3 dp.
			float innerW = size * 0.62f;
			float innerH = 0.56f * size;
			
			TextMeasurer m2 = new TextMeasurer(context, true, true);
			float density = context.getResources().getDisplayMetrics().density;
			
			// This anti-aliased normal sans-serif paint is used only to read font metrics and
			// measure caption widths, separate from the TextMeasurer m2.
			Paint p2 = new TextPaint(1);
			p2.setTypeface(Typeface.create("sans-serif", 0));
			
			// An unmasked budget reserves a line under the figure for the caption
			boolean unmaskedBudget = m.budget != null && !m.masked;
			
			float capPx;
			if(unmaskedBudget) {
				// The caption line height at size 10 (descent minus ascent, in dp) is taken from
				// the figure's height so that one caption line stays free below it.
				p2.setTextSize(10.0F * density);
				
				Paint.FontMetrics fm = p2.getFontMetrics();
				float capH = (fm.descent - fm.ascent) / density;
				
				capPx = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(label), innerW, innerH - capH, WidgetUtils.toPx(context, 22.0F), 7.0F, m2);
			}
			else {
				// Without a caption line, the figure gets the whole inner box, may wrap onto two
				// lines, and is capped at toPx(15).
				float mainCap = WidgetUtils.toPx(context, 15.0F);
				Float dailySp1 = CodecUtils.findFittingSize(CollectionUtils.listOf(label), innerW, innerH, mainCap, 8.0F, m2);
				Float dailySp2 = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(label), innerW, innerH, mainCap, 8.0F, 2, m2);
				
				if(dailySp1 == null) {
					capPx = dailySp2 != null ? dailySp2 : 8.0F;
				}
				else {
					// Two lines win only when they allow a size at least 1.3 times the one-line
					// size. One line at 10 against two lines at 14 picks 14, since 14 ≥ 13; two
					// lines at 12 keeps 10. If neither search fits, size 8 is used.
					if((dailySp2 == null) || (dailySp2 < dailySp1 * 1.3f)) {
						capPx = dailySp1;
					}
					else {
						capPx = dailySp2;
					}
				}
			}
			
			// Limits the figure's width to the inner box so that long headlines wrap instead of
			// overflowing the ring's hole.
			layout.setInt(R.id.widget_today_figure, "setMaxWidth", WidgetUtils.toPxInt(context, innerW));
			
			layout.setTextViewText(R.id.widget_today_figure, label);
			layout.setTextViewTextSize(R.id.widget_today_figure, TypedValue.COMPLEX_UNIT_DIP, capPx);
			
			applier.setEnabledTint(layout, R.id.widget_today_figure, m.figureColor, ThemeColor.DANGER);
			
			// Start size for the caption: three quarters of the figure size, rounded down to a
			// multiple of 0.5 and raised to at least 10, then capped by toPx(11) and by the figure
			// size rounded down to 0.5. For a figure of 15, three quarters is 11.25, which rounds
			// down to 11.
			float capHCap = Math.min(Math.min(WidgetUtils.toPx(context, 11.0F), Math.max(10.0F, (float) Math.floor(0.75F * capPx / 0.5F) * 0.5F)), (float) Math.floor(capPx / 0.5F) * 0.5F);
			// availH is the height left in the inner box under one line of the figure; each
			// caption trial must fit within it.
			float availH = innerH - m2.lineHeight(capPx);
			
			Pair fitPair;
			search: {
				// Only an unmasked budget with a non-empty caption gets a caption. The full
				// caption is tried before the short one, and empty candidates are skipped. The
				// first candidate that fits at any size ends the whole search through the labelled
				// break.
				if(unmaskedBudget && caption.length() > 0) {
					List candidates = CollectionUtils.listOf(new String[]{caption, m.captionShort});
					ArrayList nonEmpty = new ArrayList<>();
					for(Object candidate : candidates) {
						if(((String) candidate).length() > 0) {
							nonEmpty.add(candidate);
						}
					}
					
					for(Object candidateObj : nonEmpty) {
						String candidate = (String) candidateObj;
						// trial starts at the start size and drops by 0.5 each pass. It stops once
						// below 10; the 9.999 bound lets 10 itself be tried despite float
						// rounding.
						float trial = (float) Math.floor(capHCap / 0.5F) * 0.5F;
						
						Pair fittingSize;
						while(true) {
							if(!(trial >= 9.999f)) {
								fittingSize = null;
								break;
							}
							float trialPx = trial * density;
							p2.setTextSize(trialPx);
							
							Paint.FontMetrics fm = p2.getFontMetrics();
							float lineH = (fm.descent - fm.ascent) / density;
							// Width of the ring's inner chord at the caption's distance from the centre
							float textOffset = (m2.lineHeight(capPx) + lineH) / 2.0F - 0.21F * lineH;
							// For size 88 the radius is 33.88 - 2 = 31.88. With an offset of 12,
							// the chord is 2·sqrt(1016.3 - 144) ≈ 59.1. That is capped at 0.66·88
							// ≈ 58.1, and the text may use 96% of the cap, about 55.8 dp.
							float radius = 0.77F * size / 2.0F - 2.0F;
							float chord;
							// An offset at or past the radius leaves no chord, so nothing fits at
							// this trial and the size keeps shrinking until the loop gives up.
							if(textOffset >= radius) {
								chord = 0.0F;
							}
							else {
								chord = (float) Math.sqrt(radius * radius - textOffset * textOffset) * 2.0F;
							}
							
							float xLimit = Math.min(0.66F * size, chord);
							
							// Height is checked before width, with a 0.01 tolerance for float
							// error.
							if(lineH <= 0.01F + availH) {
								p2.setTextSize(trialPx);
								if(p2.measureText(candidate) / density <= 0.96F * xLimit) {
									Float fittedSp = trial;
									// The chord limit, not the text's measured width, is stored
									// and later becomes the caption's max width.
									Float fittedWidth = xLimit;
									fittingSize = new Pair(fittedSp, fittedWidth);
									break;
								}
							}
							trial -= 0.5F;
						}
						
						if(fittingSize != null) {
							fitPair = new Pair(candidate, fittingSize);
							break search;
						}
					}
				}
				// Reached when no candidate fits or the caption case does not apply; a null pair
				// hides the caption.
				fitPair = null;
			}
			
			boolean showCaption = (fitPair != null);
			setVisible(layout, R.id.widget_today_caption, showCaption);
			
			if(showCaption) {
				String string = (String) fitPair.first;
				Pair pair2 = (Pair) fitPair.second;
				
				layout.setInt(R.id.widget_today_caption, "setMaxWidth", WidgetUtils.toPxInt(context, ((Number) pair2.second).floatValue()));
				layout.setTextViewText(R.id.widget_today_caption, string);
				layout.setTextViewTextSize(R.id.widget_today_caption, TypedValue.COMPLEX_UNIT_DIP, ((Number) pair2.first).floatValue());
				
				applier.setTintColor(layout, R.id.widget_today_caption, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
			}
		}
		
		/** Fits the headline into the figure slot and returns the chosen text size. */
		public static float bindFigure(RemoteViews layout, Context context, TodayModel m, TintApplier applier, float width, float height, float maxSp) {
			TextMeasurer measurer = new TextMeasurer(context, true, true);
			TodayEntry budget = m.budget;
			String title = m.title;
			
			// A masked or budget-less headline is a word rather than an amount, so its size is
			// capped at toPx(16).
			float maxSp2 = (budget == null || m.masked) ? Math.min(maxSp, WidgetUtils.toPx(context, 16.0F)) : maxSp;
			// fittingSizeOrMin always returns a size, with 7 as the floor, so the figure is always
			// shown even if it overflows.
			float fitted = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(title), width, height, maxSp2, 7.0F, measurer);
			
			layout.setTextViewText(R.id.widget_today_figure, title);
			layout.setTextViewTextSize(R.id.widget_today_figure, TypedValue.COMPLEX_UNIT_DIP, fitted);
			applier.setEnabledTint(layout, R.id.widget_today_figure, m.figureColor, ThemeColor.DANGER);
			
			return fitted;
		}
		
		/** Lays out the month line and returns the height it uses. When the
		 * line does not fit, it is first tried split on the " · " separator
		 * into two lines, then wrapped over up to [maxLines] lines. */
		public static float bindMonth(RemoteViews layout, Context context, TodayModel m, TintApplier applier, float width, float maxHeight, int maxLines) {
			TextMeasurer measurer = new TextMeasurer(context, false, false);
			// 2 dp are kept back from the height and added back in the returned height.
			float blockH = maxHeight - 2.0F;
			float capPx = WidgetUtils.toPx(context, 12.0F);
			
			String line = m.daysLeft;
			String sep = " \u00b7 ";
			
			// The month line is split only when the separator is found after position 0; otherwise
			// words stays null and the two-line split is skipped.
			int split = StringUtils.indexOf(line, sep, 0, 6);
			Float sp = null;
			List words;
			if(split > 0) {
				words = CollectionUtils.listOf(new String[]{line.substring(0, split), line.substring(split + sep.length())});
			}
			else {
				words = null;
			}
			
			// An empty line skips every search, so sp stays null and the month view is hidden.
			if(line.length() != 0) {
				sp = CodecUtils.findFittingSize(CollectionUtils.listOf(line), width, blockH, capPx, 10.0F, measurer);
			}
			
			int usedLines;
			
			// Fallbacks run only when one line fails and more than one line is allowed. First the
			// two halves around the separator are each fitted into half the height: "A · B" shows
			// as "A" over "B" on 2 lines. Failing that, the whole line wraps over up to maxLines,
			// and countLines gives the lines it actually takes at that size.
			if(sp == null && ((line.length() > 0) && maxLines > 1)) {
				String shown;
				if(words != null && (sp = CodecUtils.findFittingSize(words, width, blockH / 2.0F, capPx, 10.0F, measurer)) != null) {
					shown = CollectionUtils.joinToString(words, "\n", null, null, null, 62);
					usedLines = 2;
				}
				else {
					usedLines = 1;
					shown = line;
				}
				if(sp == null) {
					sp = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(line), width, blockH, capPx, 10.0F, maxLines, measurer);
					if(sp != null) {
						usedLines = Math.min(maxLines, CodecUtils.countLines(line, width, sp.floatValue(), measurer));
					}
				}
				// After the fallbacks, line holds the newline-joined halves or the original text,
				// whichever was chosen.
				line = shown;
			}
			else {
				usedLines = 1;
			}
			
			setVisible(layout, R.id.widget_today_month, sp != null);
			if(sp == null) {
				return 0.0F;
			}
			
			layout.setTextViewText(R.id.widget_today_month, line);
			layout.setTextViewTextSize(R.id.widget_today_month, TypedValue.COMPLEX_UNIT_DIP, sp);
			layout.setInt(R.id.widget_today_month, "setMaxLines", maxLines);
			applier.setTintColor(layout, R.id.widget_today_month, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
			
			// For example, a line height of 16 over 2 lines returns 16·2 + 2 = 34 dp.
			return measurer.lineHeight(sp) * usedLines + 2.0F;
		}
		
		public static void setVisible(RemoteViews rv, int viewId, boolean visible) {
			// 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the space in the parent
			// layout.
			rv.setViewVisibility(viewId, visible ? 0 : 8);
		}
		
		public static Pair findFittingText(Context context, TodayModel m, float widthDp) {
			TextMeasurer measurer = new TextMeasurer(context, false, false);
			
			float maxWidth = widthDp - 8.0F - 6.0F;
			
			for(String text : (List<String>) CollectionUtils.listOf(new String[]{m.amount, m.lead})) {
				if(text.length() == 0) {
					continue;
				}
				
				Float sp = CodecUtils.findFittingSize(CollectionUtils.listOf(text), maxWidth, 16.0F, WidgetUtils.toPx(context, 12.0F), 10.0F, measurer);
				
				if(sp != null) {
					return new Pair(text, sp);
				}
			}
			return null;
		}
		
		/**
		 * Returns the width and height used in dp, or (0, 0) when the streak is hidden. width2 is
		 * the room kept for the icon: 18, plus 8 more unless forceText, so 26 in FULL and 18 in
		 * RING.
		 */
		public static Pair bindStreak(RemoteViews layout, Context context, TodayModel m, TintApplier applier, float width, boolean forceText) {
			TextMeasurer m2 = new TextMeasurer(context, true, false);
			
			float cap = WidgetUtils.toPx(context, 12.0F);
			float width2 = (forceText ? 0.0F : 8.0F) + 18.0F;
			
			int streak = m.streak;
			String textToShow = null;
			Float sp;
			if(streak > 0) {
				String streakText = String.valueOf(streak);
				// When streakJoined is set (the last streak day was yesterday), the longer join
				// message with the keep text is tried first; if it does not fit, the bare number
				// is tried.
				if(m.streakJoined) {
					String joined = context.getString(R.string.widget_streak_join, Integer.valueOf(streak), context.getString(R.string.widget_streak_keep));
					
					sp = CodecUtils.findFittingSize(CollectionUtils.listOf(joined), width - width2, 28.0F, cap, 10.0F, m2);
					
					if(sp != null) {
						textToShow = joined;
					}
				}
				else {
					sp = null;
				}
				if(textToShow == null) {
					sp = CodecUtils.findFittingSize(CollectionUtils.listOf(streakText), width - width2, 28.0F, cap, 10.0F, m2);
					if(sp != null) {
						textToShow = streakText;
					}
				}
			}
			else {
				sp = null;
			}
			
			boolean iconVisible = textToShow != null && sp != null;
			// With forceText, used by RING, and nothing logged today, the nothing-today message
			// takes the slot when no streak text fits. It is fitted to the full width because no
			// icon is shown.
			if(!iconVisible && (forceText && m.nothingToday)) {
				textToShow = context.getString(R.string.widget_nothing_today);
				sp = CodecUtils.findFittingSize(CollectionUtils.listOf(textToShow), width, 28.0F, cap, 10.0F, m2);
			}
			
			boolean textVisible = textToShow != null && sp != null;
			setVisible(layout, R.id.widget_today_streak, textVisible);
			if(!textVisible || (textToShow == null || sp == null)) {
				return new Pair(0f, 0f);
			}
			
			setVisible(layout, R.id.widget_today_streak_icon, iconVisible);
			layout.setTextViewText(R.id.widget_today_streak_text, textToShow);
			layout.setTextViewTextSize(R.id.widget_today_streak_text, TypedValue.COMPLEX_UNIT_DIP, sp);
			
			// Text without the icon uses the dimmer variant colour.
			applier.setTintColor(layout, R.id.widget_today_streak_text, "setTextColor", iconVisible ? ThemeColor.ON_SURFACE : ThemeColor.ON_SURFACE_VARIANT);
			if(iconVisible) {
				applier.setTintList(layout, R.id.widget_today_streak_icon, "setImageTintList", ThemeColor.WARNING);
				// The spoken description uses a plural string with the count, not just the bare
				// number.
				layout.setContentDescription(R.id.widget_today_streak, context.getResources().getQuantityString(R.plurals.widget_streak_spoken, streak, Integer.valueOf(streak)));
			}
			else {
				layout.setContentDescription(R.id.widget_today_streak, textToShow);
			}
			
			float iconOffset = !iconVisible ? 0.0F : width2;
			Float width3 = m2.textWidth(sp, textToShow) + iconOffset;
			
			// With the icon shown, the height is at least 14 dp even when the text line is
			// shorter.
			Float height = Math.max(m2.lineHeight(sp.floatValue()), iconVisible ? 14.0F : 0.0F);
			return new Pair(width3, height);
		}
		
		@Override
		public final Pair getTheme() {
			return defaultSize;
		}
		
		@Override
		public final ArrayList getRows() {
			return sizes;
		}
		
		@Override
		public final Long resolveReferenceTime(Context context, WidgetContent content, Instant now) {
			String tz = content.tz;
			LocalDate today = now.atZone(DayUtils.zoneOf(tz)).toLocalDate();
			
			LocalDate tomorrow = today.plusDays(1L);
			return tomorrow.atStartOfDay(DayUtils.zoneOf(tz)).toInstant().toEpochMilli() + MIDNIGHT_MARGIN_MS;
		}
		
		@Override
		public final RemoteViews buildViews(Context context, WidgetContent content, float widthDp, float heightDp) {
			boolean showButtons = content.canAdd;
			Instant now = Instant.now();
			int streak = content.streak;
			String tz = content.tz;
			
			// The state chooses which entry feeds the widget. Ordinal 0 uses today and ordinal 1
			// uses todayNext. Ordinal 2 means no entry; any other ordinal returns no views at all.
			TodayState state = DayUtils.stateOf(content.day, tz, now);
			LocalDate today = now.atZone(DayUtils.zoneOf(tz)).toLocalDate();
			
			int stateIndex = state.ordinal();
			TodayEntry budget;
			if(stateIndex != 0) {
				if(stateIndex != 1) {
					if(stateIndex != 2) {
						Check.noWhenBranchMatched();
						return null;
					}
					budget = null;
				}
				else {
					budget = content.todayNext;
				}
			}
			else {
				budget = content.today;
			}
			
			boolean masked = content.masked;
			Resources resources = context.getResources();
			
			BudgetStatus budgetStatus = budget != null ? budget.status : null;
			String status;
			if(budgetStatus != null) {
				switch(budgetStatus) {
					case ON_TRACK:
						status = context.getString(R.string.widget_today_on_track);
						break;
					case NEAR:
						status = context.getString(R.string.widget_today_near);
						break;
					case OVER:
						status = context.getString(R.string.widget_today_over);
						break;
					default:
						status = "";
						break;
				}
			}
			else {
				status = "";
			}
			
			String headline;
			// With no entry, the headline asks the user to open the app. A masked entry shows its
			// status word, or the no-budget word when the status is empty. Only an unmasked entry
			// shows its label.
			if(budget == null) {
				headline = context.getString(R.string.widget_open_to_update);
			}
			else {
				if(masked) {
					headline = status.length() == 0 ? context.getString(R.string.widget_today_word_nobudget) : status;
				}
				else {
					headline = budget.label;
				}
			}
			
			String amount;
			// Masking hides the amount only while the entry is live; a non-live entry shows its
			// amount even when masked.
			if(budget != null && (!masked || !budget.isLive())) {
				amount = budget.amount;
			}
			else {
				amount = "";
			}
			
			Integer daysLeftCount = budget != null ? budget.daysLeft : null;
			String daysLeft;
			if(budget == null) {
				daysLeft = "";
			}
			else if(masked) {
				if(budget.isLive() && daysLeftCount != null) {
					daysLeft = resources.getQuantityString(R.plurals.widget_days_left_month, daysLeftCount.intValue(), daysLeftCount);
				}
				else {
					daysLeft = "";
				}
			}
			else {
				daysLeft = budget.daysLeftText;
			}
			
			String spoken;
			if(budget == null) {
				spoken = context.getString(R.string.widget_today_spoken, CollectionUtils.join(CollectionUtils.listOf(headline)));
			}
			else if(masked) {
				// The masked spoken text joins the visible parts. If they all join to nothing, the
				// widget name is read instead.
				String joined = CollectionUtils.join(CollectionUtils.listOf(new String[]{status, amount, daysLeft}));
				if(joined.length() == 0) {
					spoken = context.getString(R.string.widget_today_name);
				}
				else {
					spoken = context.getString(R.string.widget_today_spoken, joined);
				}
			}
			else {
				spoken = budget.spokenText;
				// An empty spokenText falls back to joining the label, caption, amount and
				// days-left text.
				if(spoken.length() == 0) {
					spoken = CollectionUtils.join(CollectionUtils.listOf(new String[]{budget.label, budget.caption, budget.amount, budget.daysLeftText}));
				}
			}
			
			String streakDay = content.streakDay;
			int streak1;
			// streakDay is compared with LocalDate.toString, which is ISO yyyy-MM-dd. The streak
			// is kept only when an entry exists, the streak is at least 2, and its last day is
			// today or yesterday. A streak of 1 is never shown.
			if(budget != null && streak >= 2 && (streakDay.equals(today.toString()) || streakDay.equals(today.minusDays(1L).toString()))) {
				streak1 = streak;
			}
			else {
				streak1 = 0;
			}
			
			// The caption is empty when masked. The short form then depends on the status: OVER
			// gets the over text, NOBUDGET and NODATA get the spent text, and any other status
			// gets the left text.
			String caption = budget != null && !masked ? budget.caption : "";
			String captionShort;
			if(caption.length() == 0) {
				captionShort = "";
			}
			else if(budgetStatus == BudgetStatus.OVER) {
				captionShort = context.getString(R.string.widget_today_caption_over_short);
			}
			else if(budgetStatus != BudgetStatus.NOBUDGET && budgetStatus != BudgetStatus.NODATA) {
				captionShort = context.getString(R.string.widget_today_caption_left_short);
			}
			else {
				captionShort = context.getString(R.string.widget_today_caption_spent_short);
			}
			
			String lead = "";
			// lead repeats the status word only when an amount is shown for a live entry;
			// findFittingText uses it when the amount is too wide.
			if(amount.length() > 0 && budget != null && budget.isLive()) {
				lead = status;
			}
			
			boolean noBudgetData = budget != null && (budget.status == BudgetStatus.NOBUDGET || budget.status == BudgetStatus.NODATA);
			
			int percent = budget != null ? budget.percent : 0;
			
			ThemeColor progressColor;
			if(budgetStatus != null) {
				switch(budgetStatus) {
					case NEAR:
						progressColor = ThemeColor.WARNING;
						break;
					case OVER:
						progressColor = ThemeColor.DANGER;
						break;
					default:
						progressColor = ThemeColor.METER;
						break;
				}
			}
			else {
				progressColor = ThemeColor.METER;
			}
			
			ThemeColor figureColor = budget == null ? ThemeColor.ON_SURFACE_VARIANT : (budget.status == BudgetStatus.OVER ? ThemeColor.DANGER : ThemeColor.ON_SURFACE);
			
			// A kept streak whose last day is not today (so it was yesterday) is marked joined,
			// which makes bindStreak try the longer join message.
			boolean streakJoined = streak1 > 0 && !streakDay.equals(today.toString());
			
			boolean nothingToday;
			// In the NEXT state, nothing counts as logged yet. Otherwise the flag is set only when
			// todayCount is known and zero; without an entry it is false.
			if(budget != null) {
				if(state != TodayState.NEXT) {
					Integer todayCount = content.todayCount;
					nothingToday = todayCount != null && todayCount.intValue() == 0;
				}
				else {
					nothingToday = true;
				}
			}
			else {
				nothingToday = false;
			}
			
			ArrayList week;
			// The week chart is built only for an entry whose status is not NODATA and only when
			// chart data exists.
			if(budget != null && budget.status != BudgetStatus.NODATA) {
				WeekChart weekData = content.week;
				parse: {
					if(weekData != null) {
						// week is set to null before the parse, so a bad date leaves no chart
						// rather than a partial one.
						week = null;
						LocalDate first;
						try {
							first = LocalDate.parse(weekData.date);
						}
						catch(DateTimeParseException ignored) {
							break parse;
						}
						
						week = new ArrayList<>(7);
						for(int i = 0; i < 7; ++i) {
							LocalDate day = today.minusDays(6 - i);
							ArrayList counts = weekData.counts;
							// index counts days from the chart's first date. If the first date is
							// 9 days ago, i = 0 is 6 days ago and reads counts[3], and today reads
							// counts[9].
							int index = (int) ChronoUnit.DAYS.between(first, day);
							
							// Days before the first date or past the end of counts are shown as 0.
							Object dayCount = index >= 0 && index < counts.size() ? counts.get(index) : Integer.valueOf(0);
							
							week.add(Integer.valueOf(((Number) dayCount).intValue()));
						}
					}
					else {
						week = null;
					}
				}
			}
			else {
				week = null;
			}
			
			TodayModel model = new TodayModel(budget, masked, headline, caption, captionShort, amount, lead, daysLeft, noBudgetData, percent, progressColor, figureColor, spoken, streak1, streakJoined, nothingToday, week, today);
			WidgetPalette palette = content.palette;
			TintApplier applier = new TintApplier(context, palette);
			
			// Height under 110 gives a one-row layout: LINE if narrower than 200, else WIDE. A
			// taller widget uses RING if narrower than 250, else FULL. For example, 180 by 120
			// gives RING and 300 by 90 gives WIDE.
			WidgetLayout layout = heightDp < 110.0F ? (widthDp < 200.0F ? WidgetLayout.LINE : WidgetLayout.WIDE) : (widthDp < 250.0F ? WidgetLayout.RING : WidgetLayout.FULL);
			float ringSize = 56.0F;
			switch(layout) {
				case RING: {
					float pad2 = heightDp >= 150f ? 12f : 8f;
					
					// From API 31 the ring grows to fit the space, up to 112 dp. At 180 by 150,
					// pad2 is 12 and the ring is min(152, 98, 112) = 98. Below API 31 it stays 56.
					float ringSize2 = Build.VERSION.SDK_INT >= 31 ? Math.min(Math.min(widthDp - 16f - 12f, heightDp - pad2 - 8f - 28f - 4f), 112f) : ringSize;
					
					RemoteViews rv2 = new RemoteViews(context.getPackageName(), R.layout.widget_today_ring);
					bindBackground(rv2, context, model, applier);
					
					WidgetUtils.setPadding(rv2, context, android.R.id.background, 16f, pad2, 12f, 8f);
					
					bindRing(rv2, context, model, applier, ringSize2, true);
					setVisible(rv2, R.id.widget_today_add, showButtons);
					if(showButtons) {
						applier.setTintList(rv2, R.id.widget_today_add, "setBackgroundTintList", ThemeColor.PRIMARY_TINT);
						applier.setTintList(rv2, R.id.widget_today_add, "setImageTintList", ThemeColor.PRIMARY);
						setOpenClickIntent(rv2, context, R.id.widget_today_add, "add_expense", 701, EmptyArgs.INSTANCE);
					}
					
					// The streak gets the width inside the padding, less 36 dp when the add button
					// is shown.
					bindStreak(rv2, context, model, applier, widthDp - 16f - 12f - (showButtons ? 36f : 0f), true);
					
					return rv2;
				}
					
				case FULL: {
					boolean large1 = heightDp >= 150f;
					float pad = large1 ? 12f : 8f;
					float btnH1 = large1 ? 40f : 32f;
					
					int sdk = Build.VERSION.SDK_INT;
					boolean modern1 = sdk >= 31;
					
					// figureMaxH1 is the height left after padding and the button row. At 150 dp
					// with buttons on API 31+, pad is 12 and the buttons are 40, so 150 - 24 - 46
					// = 80, and the ring becomes min(80, 88) = 80.
					float figureMaxH1 = heightDp - 2f * pad - (showButtons ? ((modern1 ? btnH1 : 32f) + 6f) : 0f);
					if(modern1) {
						ringSize = Math.min(figureMaxH1, 88f);
					}
					
					float cardW2 = widthDp - 32f;
					// The body column is the card width less the ring and a 12 dp gap.
					float bodyW2 = cardW2 - ringSize - 12f;
					
					RemoteViews rv3 = new RemoteViews(context.getPackageName(), R.layout.widget_today_full);
					bindBackground(rv3, context, model, applier);
					WidgetUtils.setPadding(rv3, context, android.R.id.background, 16f, pad, 16f, pad);
					
					// With no entry, the streak, week chart, budget chip and dot are hidden. The
					// "open to update" word and a stale hint fill the body instead.
					if(budget == null) {
						bindRing(rv3, context, model, applier, ringSize, false);
						
						TextMeasurer m = new TextMeasurer(context, false, false);
						for(Number id : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.widget_today_streak, R.id.widget_today_week, R.id.widget_today_budget, R.id.widget_today_dot})) {
							rv3.setViewVisibility(id.intValue(), 8);
						}
						setVisible(rv3, R.id.widget_today_lead, true);
						setVisible(rv3, R.id.widget_today_state, true);
						setVisible(rv3, R.id.widget_today_word, true);
						
						String word = context.getString(R.string.widget_open_to_update);
						float wordSp = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(word), bodyW2, (modern1 ? figureMaxH1 / 2f : 16f), WidgetUtils.toPx(context, 14f), 10f, m);
						
						rv3.setTextViewText(R.id.widget_today_word, word);
						rv3.setTextViewTextSize(R.id.widget_today_word, TypedValue.COMPLEX_UNIT_DIP, wordSp);
						applier.setTintColor(rv3, R.id.widget_today_word, "setTextColor", ThemeColor.ON_SURFACE);
						
						// setViewLayoutHeight and setViewLayoutMargin on RemoteViews exist only
						// from API 31, so the state row is sized only there.
						if(modern1 && (Build.VERSION.SDK_INT >= 31)) {
							float stateH = (float) Math.ceil(m.lineHeight(wordSp));
							rv3.setViewLayoutHeight(R.id.widget_today_state, stateH, 1);
							rv3.setViewLayoutMargin(R.id.widget_today_word, 4, 0f, 1);
						}
						
						String hint = context.getString(R.string.widget_today_stale_hint);
						// The hint gets what is left of the figure height after one line of the
						// word, first on one line and then wrapped over two.
						float hintMax = figureMaxH1 - m.lineHeight(wordSp) - 2f;
						
						Float hintSp = CodecUtils.findFittingSize(CollectionUtils.listOf(hint), bodyW2, hintMax, WidgetUtils.toPx(context, 12f), 10f, m);
						if(hintSp == null) {
							hintSp = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(hint), bodyW2, hintMax, WidgetUtils.toPx(context, 12f), 10f, 2, m);
						}
						setVisible(rv3, R.id.widget_today_month, hintSp != null);
						if(hintSp != null) {
							rv3.setTextViewText(R.id.widget_today_month, hint);
							rv3.setTextViewTextSize(R.id.widget_today_month, TypedValue.COMPLEX_UNIT_DIP, hintSp);
							rv3.setInt(R.id.widget_today_month, "setMaxLines", 2);
							applier.setTintColor(rv3, R.id.widget_today_month, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
						}
						setVisible(rv3, R.id.widget_today_buttons, showButtons);
						if(showButtons) {
							bindButtons(rv3, context, content, applier, cardW2, btnH1, modern1);
						}
					}
					else {
						bindRing(rv3, context, model, applier, ringSize, true);
						// The streak may take up to half the body width; bindBudget gets whatever
						// the streak leaves.
						float rightW = bodyW2 / 2f;
						Pair streakSize = bindStreak(rv3, context, model, applier, rightW, false);
						float streakW = ((Number) streakSize.first).floatValue();
						float streakH = ((Number) streakSize.second).floatValue();
						
						// The streak is dropped when the amount or lead cannot fit beside it but
						// would fit across the full body width, so the figure text takes priority
						// over the streak.
						if(streakW > 0f && amount.length() > 0 && findFittingText(context, model, bodyW2 - streakW) == null && findFittingText(context, model, bodyW2) != null) {
							rv3.setViewVisibility(R.id.widget_today_streak, 8);
							streakW = 0f;
							streakH = 0f;
						}
						BudgetStatus forceStatus = null;
						// An empty days-left line forces NODATA. The set-budget chip can then show
						// only for an entry whose status is NODATA, and fillGroup is true only in
						// this case.
						if(daysLeft.length() == 0) {
							forceStatus = BudgetStatus.NODATA;
						}
						float budgetH = bindBudget(rv3, context, model, applier, bodyW2 - streakW, figureMaxH1, forceStatus, forceStatus != null);
						
						float rightH = Math.max(budgetH, streakH);
						// The sparkline needs API 31+, a height of at least 150 and week data.
						boolean spark = modern1 && (heightDp >= 150f) && (week != null);
						float bodyH = figureMaxH1 - rightH;
						
						// The month line is first laid out with 34 dp kept for the sparkline.
						float monthH = bindMonth(rv3, context, model, applier, bodyW2, bodyH - (spark ? 34f : 0f), 2);
						// sparkH is the height left after the month line and 22 dp of labels and
						// gaps, at most 36. A body of 80 with a month of 30 gives min(36, 28) =
						// 28.
						float sparkH = spark ? (float) Math.floor(Math.min(36f, bodyH - monthH - 20f - 2f)) : 0f;
						
						boolean showSpark = spark && (sparkH >= 12f);
						// When the sparkline ends up under 12 dp, it is dropped and the month line
						// is bound again with the full body height.
						if(spark && !showSpark) {
							bindMonth(rv3, context, model, applier, bodyW2, bodyH, 2);
						}
						
						setVisible(rv3, R.id.widget_today_week, showSpark);
						if(showSpark && (week != null) && sdk >= 31) {
							rv3.setViewLayoutHeight(R.id.widget_today_bars, sparkH, 1);
							TextMeasurer m = new TextMeasurer(context, false, false);
							// One label size for all seven days, fitted so both "M" and "W" fit in
							// a 12 dp line.
							float daySp = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(new String[]{"M", "W"}), Float.MAX_VALUE, 12f, WidgetUtils.toPx(context, 10f), 7f, m);
							Locale locale = Locale.getDefault();
							
							for(int i = 0; i < 7; ++i) {
								LocalDate d = model.date.minusDays((long) (6 - i));
								int isToday = i == 6 ? 1 : 0;
								
								int barId = ((Number) BAR_IDS.get(i)).intValue();
								
								// Counts are scaled against 1000 onto sparkH. A count of 500 with
								// sparkH 28 gives floor(14) = 14 dp. The 2 dp floor keeps empty
								// days visible as a stub.
								rv3.setViewLayoutHeight(barId, Math.max(2f, (float) Math.floor(((Number) week.get(i)).floatValue() * sparkH / 1000f)), 1);
								applier.setTintList(rv3, barId, "setBackgroundTintList", isToday != 0 ? ThemeColor.PRIMARY : ThemeColor.TILE);
								
								int dayId = ((Number) DAY_IDS.get(i)).intValue();
								rv3.setTextViewText(dayId, (d.getDayOfWeek()).getDisplayName(TextStyle.NARROW, locale));
								rv3.setTextViewTextSize(dayId, TypedValue.COMPLEX_UNIT_DIP, daySp);
								applier.setTintColor(rv3, dayId, "setTextColor", isToday != 0 ? ThemeColor.PRIMARY : ThemeColor.ON_SURFACE_VARIANT);
							}
						}
						setVisible(rv3, R.id.widget_today_buttons, showButtons);
						if(showButtons) {
							bindButtons(rv3, context, content, applier, cardW2, btnH1, modern1);
						}
					}
					return rv3;
				}
					
				case LINE: {
					float pad3 = heightDp >= 76f ? 12f : 8f;
					float innerW_line = widthDp - 32f;
					
					// A masked entry shows the widget name as its caption in place of the hidden
					// budget caption.
					if(masked && budget != null) {
						caption = context.getString(R.string.widget_today_name);
					}
					// The caption shows only on widgets at least 56 dp tall.
					boolean showCaption = caption.length() > 0 && heightDp >= 56f;
					float capPx = WidgetUtils.toPx(context, 12f);
					float density = context.getResources().getDisplayMetrics().density;
					Paint paint = new TextPaint(1);
					paint.setTypeface(Typeface.create("sans-serif", 0));
					paint.setTextSize(capPx * density);
					Paint.FontMetrics fm = paint.getFontMetrics();
					float capLine = (fm.descent - fm.ascent) / density;
					
					// The figure's height is the inner height less the caption line when shown,
					// and less 10 more when an entry exists, the same condition under which
					// bindProgressBar shows the bar.
					float innerH_line = heightDp - 2f * pad3 - (showCaption ? capLine : 0f) - (budget == null ? 0f : 10f);
					
					RemoteViews rv4 = new RemoteViews(context.getPackageName(), R.layout.widget_today_line);
					
					bindBackground(rv4, context, model, applier);
					WidgetUtils.setPadding(rv4, context, android.R.id.background, 16f, pad3, 16f, pad3);
					
					// bindFigure runs first, and its chosen size feeds bindCaption's cap.
					bindCaption(rv4, context, caption, applier, showCaption, bindFigure(rv4, context, model, applier, innerW_line, innerH_line, WidgetUtils.toPx(context, 28f)), innerW_line);
					bindProgressBar(rv4, model, applier);
					
					return rv4;
				}
					
				case WIDE: {
					float padW = heightDp >= 76f ? 12f : 8f;
					float innerW_wide = widthDp - 32f;
					
					if(masked && budget != null) {
						caption = context.getString(R.string.widget_today_name);
					}
					boolean showCaption = caption.length() > 0 && heightDp >= 56f;
					float density = context.getResources().getDisplayMetrics().density;
					Paint paint = new TextPaint(1);
					paint.setTypeface(Typeface.create("sans-serif", 0));
					paint.setTextSize(WidgetUtils.toPx(context, 12f) * density);
					Paint.FontMetrics fm = paint.getFontMetrics();
					// chipSizeSp holds the caption line height in dp, measured from font metrics,
					// and is subtracted from the figure height when the caption shows.
					float chipSizeSp = (fm.descent - fm.ascent) / density;
					
					float innerH = heightDp - 2f * padW - (budget != null ? 10f : 0f);
					// The figure and caption take 55% of the inner width; the budget state and
					// month line go to the right of them.
					float bodyW = innerW_wide * 0.55f;
					
					RemoteViews rv5 = new RemoteViews(context.getPackageName(), R.layout.widget_today_wide);
					bindBackground(rv5, context, model, applier);
					WidgetUtils.setPadding(rv5, context, android.R.id.background, 16f, padW, 16f, padW);
					
					float figureH = innerH - (showCaption ? chipSizeSp : 0f);
					float maxFigureSp_wide = bindFigure(rv5, context, model, applier, bodyW, figureH, WidgetUtils.toPx(context, 28f));
					
					float capW = bindCaption(rv5, context, caption, applier, showCaption, maxFigureSp_wide, bodyW);
					
					float density1 = context.getResources().getDisplayMetrics().density;
					Paint measure = new TextPaint(1);
					// Measures the headline with the medium sans-serif typeface and tabular digits
					// at the chosen figure size, to find the width the figure takes.
					measure.setTypeface(Typeface.create("sans-serif-medium", 0));
					measure.setFontFeatureSettings("tnum");
					measure.setTextSize(maxFigureSp_wide * density1);
					
					// The right column gets the inner width less the wider of the figure and the
					// caption, and 13 dp of gap. With 218 inner, an 80 dp figure and a 60 dp
					// caption, that leaves 125.
					float restW = innerW_wide - Math.max(measure.measureText(headline) / density1, capW) - 12f - 1f;
					
					// fillGroup is true with no forced status, so here the set-budget chip shows
					// whenever the entry has no budget data.
					float monthMax_wide = innerH - bindBudget(rv5, context, model, applier, restW, innerH, null, true);
					// The month line may wrap to 2 lines only when at least 26 dp remain.
					bindMonth(rv5, context, model, applier, restW, monthMax_wide, (monthMax_wide >= 26f ? 2 : 1));
					
					bindProgressBar(rv5, model, applier);
					return rv5;
				}
					
				default:
					Check.noWhenBranchMatched();
					return null;
			}
		}
		
		public final void bindBackground(RemoteViews rv, Context context, TodayModel m, TintApplier applier) {
			// The content description carries the whole spoken summary. A tap opens the budgets
			// screen when an entry exists, otherwise the index screen.
			rv.setContentDescription(android.R.id.background, m.spoken);
			
			applier.setTintList(rv, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
			TodayEntry budget = m.budget;
			if(budget == null) {
				setOpenClickIntent(rv, context, android.R.id.background, "index", 704, EmptyArgs.INSTANCE);
				return;
			}
			setOpenClickIntent(rv, context, android.R.id.background, "budgets", 700, EmptyArgs.INSTANCE);
		}
		
		public final void bindButtons(RemoteViews layout, Context context, WidgetContent content, TintApplier applier, float innerWidthDp, float buttonHeight, boolean modern) {
			boolean ai = content.ai;
			
			if(modern) {
				layout.setViewLayoutHeight(R.id.widget_today_buttons, buttonHeight, 1);
			}
			
			setVisible(layout, R.id.widget_add_ai, ai);
			int shown = ai ? 2 : 1;
			
			// With the assistant button, two cells share the width with a 6 dp gap: 200 dp gives
			// (200 - 6) / 2 = 97 each.
			float cellW = (innerWidthDp - (shown - 1) * 6f) / shown;
			
			// Only the labels of the buttons shown take part in the fit.
			List labels = CollectionUtils.take(CollectionUtils.listOf(new String[]{context.getString(R.string.widget_expense), context.getString(R.string.widget_ai)}), shown);
			
			float iconPx = modern && (buttonHeight >= 40f) ? 16f : 14f;
			
			// One label size is shared by the shown buttons, fitted to the cell less 8, the icon
			// and 4. A 97 dp cell with a 16 dp icon leaves 69.
			Float labelSp = CodecUtils.findFittingSize(labels, cellW - 8f - iconPx - 4f, buttonHeight, WidgetUtils.toPx(context, 13f), 11f, new TextMeasurer(context, true, false));
			
			Pair[] buttons = new Pair[2];
			buttons[0] = new Pair(new HealthNotice(R.id.widget_add_expense, R.id.widget_expense_icon, R.id.widget_expense_label), ThemeColor.EXPENSE);
			buttons[1] = new Pair(new HealthNotice(R.id.widget_add_ai, R.id.widget_ai_icon, R.id.widget_ai_label), ThemeColor.PRIMARY);
			
			for(Pair pair : (List<Pair>) CollectionUtils.take(CollectionUtils.listOf(buttons), shown)) {
				HealthNotice ids = (HealthNotice) pair.first;
				ThemeColor tint = (ThemeColor) pair.second;
				
				int button = ((Number) ids.first).intValue();
				int icon = ((Number) ids.second).intValue();
				int label = ((Number) ids.third).intValue();
				
				applier.setTintList(layout, button, "setBackgroundTintList", ThemeColor.TILE);
				
				applier.setTintList(layout, icon, "setImageTintList", tint);
				applier.setTintColor(layout, label, "setTextColor", ThemeColor.ON_SURFACE);
				
				// When no label size fits, the labels are hidden and the icons grow to 20 dp, so
				// the buttons become icon-only.
				setVisible(layout, label, labelSp != null);
				if(labelSp != null) {
					layout.setTextViewTextSize(label, TypedValue.COMPLEX_UNIT_DIP, labelSp);
					WidgetUtils.setViewSize(layout, icon, iconPx);
				}
				else {
					WidgetUtils.setViewSize(layout, icon, 20f);
				}
			}
			
			// The expense button is always wired. The assistant button is wired only when shown,
			// and it opens in voice mode.
			setOpenClickIntent(layout, context, R.id.widget_add_expense, "add_expense", 701, EmptyArgs.INSTANCE);
			
			if(ai) {
				Map aiExtras = Collections.singletonMap("mode", "voice");
				setOpenClickIntent(layout, context, R.id.widget_add_ai, "ai", 702, aiExtras);
			}
		}
		
		/**
		 * Returns the height used in dp: 24 for the set-budget chip, 16 for the state row, or 0.
		 * The chip and the state row never show together, because the state row needs setSp to be
		 * null.
		 */
		public final float bindBudget(RemoteViews layout, Context context, TodayModel m, TintApplier applier, float width, float maxHeight, BudgetStatus forceStatus, boolean fillGroup) {
			TodayEntry budget = m.budget;
			
			// The chip is considered only with fillGroup and no budget data. With a forced status,
			// the entry's status must also match it.
			boolean set = fillGroup && m.noBudgetData && (forceStatus == null || (budget != null ? budget.status : null) == forceStatus);
			float capPx = WidgetUtils.toPx(context, 12f);
			float shown = 24f;
			
			Float setSp;
			// The chip needs at least 24 dp of height and is fitted 20 dp narrower than the given
			// width.
			if(set && maxHeight >= 24f) {
				setSp = CodecUtils.findFittingSize(CollectionUtils.listOf(context.getString(R.string.widget_set_budget)), width - 20f, 24f, capPx, 11f, new TextMeasurer(context, true, false));
			}
			else {
				setSp = null;
			}
			
			setVisible(layout, R.id.widget_today_budget, setSp != null);
			
			ThemeColor onSurface = ThemeColor.ON_SURFACE;
			if(setSp != null) {
				layout.setTextViewTextSize(R.id.widget_today_budget, TypedValue.COMPLEX_UNIT_DIP, setSp);
				applier.setTintList(layout, R.id.widget_today_budget, "setBackgroundTintList", ThemeColor.TILE);
				
				applier.setTintColor(layout, R.id.widget_today_budget, "setTextColor", onSurface);
				setOpenClickIntent(layout, context, R.id.widget_today_budget, "budgets", 703, EmptyArgs.INSTANCE);
			}
			else {
				shown = 0f;
			}
			
			// The amount or lead word is looked for only when the chip is absent, an entry exists,
			// and 16 dp of height remain.
			Pair word = (setSp == null && budget != null && maxHeight >= 16f) ? findFittingText(context, m, width) : null;
			
			// The state row can show without a word when a live amount exists but does not fit;
			// then only the coloured dot appears.
			boolean stateShown = word != null || (setSp == null && budget != null && budget.isLive() && m.amount.length() > 0 && maxHeight >= 16f);
			setVisible(layout, R.id.widget_today_state, stateShown);
			
			if(stateShown) {
				setVisible(layout, R.id.widget_today_word, word != null);
				ThemeColor textColor;
				if(word != null) {
					layout.setTextViewText(R.id.widget_today_word, ((CharSequence) word.first));
					layout.setTextViewTextSize(R.id.widget_today_word, TypedValue.COMPLEX_UNIT_DIP, ((Number) word.second).floatValue());
					
					if((budget == null ? null : budget.status) == BudgetStatus.OVER) {
						textColor = ThemeColor.DANGER;
					}
					else {
						textColor = onSurface;
					}
					
					applier.setTintColor(layout, R.id.widget_today_word, "setTextColor", textColor);
				}
				applier.setImageTint(layout, R.id.widget_today_dot, m.progressColor);
				shown = 16f;
			}
			
			// The lead group stays visible whenever the chip or the state row used any height.
			setVisible(layout, R.id.widget_today_lead, shown > 0f);
			return shown;
		}
	}
