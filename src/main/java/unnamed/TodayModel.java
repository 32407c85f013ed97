package unnamed;

import java.time.LocalDate;
import java.util.ArrayList;

/** What the Today widget shows, worked out once from the widget data and shared by its layouts. */
public final class TodayModel {
    public final TodayEntry budget;
    public final boolean masked;
    /** The headline: the budget's label, its status word, or "open to update". */
    public final String title;
    public final String caption;
    public final String captionShort;
    public final String amount;
    public final String lead;
    public final String daysLeft;
    public final boolean noBudgetData;
    public final int percent;
    public final ThemeColor progressColor;
    public final ThemeColor figureColor;
    public final String spoken;
    public final int streak;
    public final boolean streakJoined;
    public final boolean nothingToday;
    /** Seven day values, oldest first, or null. */
    public final ArrayList week;
    public final LocalDate date;

    public TodayModel(TodayEntry budget, boolean masked, String title, String caption, String captionShort,
            String amount, String lead, String daysLeft, boolean noBudgetData, int percent, ThemeColor progressColor,
            ThemeColor figureColor, String spoken, int streak, boolean streakJoined, boolean nothingToday,
            ArrayList week, LocalDate date) {
        this.budget = budget;
        this.masked = masked;
        this.title = title;
        this.caption = caption;
        this.captionShort = captionShort;
        this.amount = amount;
        this.lead = lead;
        this.daysLeft = daysLeft;
        this.noBudgetData = noBudgetData;
        this.percent = percent;
        this.progressColor = progressColor;
        this.figureColor = figureColor;
        this.spoken = spoken;
        this.streak = streak;
        this.streakJoined = streakJoined;
        this.nothingToday = nothingToday;
        this.week = week;
        this.date = date;
    }
}
