/*
 * Immutable value holding everything one home screen widget displays: formatted amounts and
 * labels, flags, lists, nullable counts and nested entries for today, the week and accounts.
 * Values are stored as given; the constructor neither copies nor checks them. equals, hashCode and
 * toString each cover all 34 fields, so a field added to one must be added to the other two to
 * keep equal contents hashing alike.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * The data shown by one home screen widget.
 */
public final class WidgetContent {
    /**
     * Exactly 34 keys, all prefixed "w_", matching the count of fields; their order is not the
     * field order, since the three account totals appear as have, owe, count.
     */
    public static final List WIDGET_KEYS = CollectionUtils.listOf(new String[]{"w_title", "w_balance_label", "w_balance", "w_period", "w_expense", "w_income", "w_period_balance", "w_period_kind", "w_masked", "w_book", "w_palette", "w_ai", "w_add", "w_locked", "w_day", "w_tz", "w_ai_hints", "w_ask", "w_today_spent", "w_today_count", "w_last", "w_today", "w_today_next", "w_week", "w_streak", "w_streak_day", "w_usual", "w_usual_kind", "w_accounts", "w_accounts_have", "w_accounts_owe", "w_accounts_count", "w_accounts_due", "w_ai_bg"});
    /**
     * Four of the keys above; it is a set, so lookups by key are constant time.
     */
    public static final Set HIDDEN_KEYS = CollectionUtils.setOf(new String[]{"w_masked", "w_ai", "w_add", "w_locked"});
    /**
     * Describes a 24-hour HH:MM time from 00:00 to 23:59: "23:59" fits, while "24:00" and "7:05"
     * do not, since the hour needs two digits and stops at 23.
     */
    public static final RegexPattern TIME_PATTERN = new RegexPattern("([01][0-9]|2[0-3]):[0-5][0-9]");
    public final String title;
    public final String balanceLabel;
    public final String balance;
    public final String period;
    public final String expense;
    public final String income;
    public final String periodBalance;
    /**
     * The four booleans masked, ai, canAdd and locked take part in equals and hashCode like any
     * other field.
     */
    public final boolean masked;
    public final String periodKind;
    public final String book;
    public final WidgetPalette palette;
    public final boolean ai;
    public final boolean canAdd;
    public final boolean locked;
    public final String day;
    public final String tz;
    public final List aiHints;
    public final List ask;
    public final String todaySpent;
    /**
     * Boxed so it can be null, and compared null-tolerantly in equals, unlike the plain int
     * streak.
     */
    public final Integer todayCount;
    public final LastEntry last;
    public final TodayEntry today;
    public final TodayEntry todayNext;
    public final WeekChart week;
    public final int streak;
    public final String streakDay;
    public final List usual;
    /**
     * Compared by identity in equals, not with equals.
     */
    public final ListType usualKind;
    public final List accounts;
    public final Integer accountsCount;
    public final String accountsHave;
    public final String accountsOwe;
    public final AccountDue accountsDue;
    public final int aiBackground;

    /**
     * Takes all 34 values in field order and stores the references unchanged.
     */
    public WidgetContent(String title, String balanceLabel, String balance, String period, String expense,
            String income, String periodBalance, boolean masked, String periodKind, String book,
            WidgetPalette palette, boolean ai, boolean canAdd, boolean locked, String day, String tz,
            List aiHints, List ask, String todaySpent, Integer todayCount, LastEntry last,
            TodayEntry today, TodayEntry todayNext, WeekChart week, int streak, String streakDay,
            List usual, ListType usualKind, List accounts, Integer accountsCount, String accountsHave,
            String accountsOwe, AccountDue accountsDue, int aiBackground) {
        this.title = title;
        this.balanceLabel = balanceLabel;
        this.balance = balance;
        this.period = period;
        this.expense = expense;
        this.income = income;
        this.periodBalance = periodBalance;
        this.masked = masked;
        this.periodKind = periodKind;
        this.book = book;
        this.palette = palette;
        this.ai = ai;
        this.canAdd = canAdd;
        this.locked = locked;
        this.day = day;
        this.tz = tz;
        this.aiHints = aiHints;
        this.ask = ask;
        this.todaySpent = todaySpent;
        this.todayCount = todayCount;
        this.last = last;
        this.today = today;
        this.todayNext = todayNext;
        this.week = week;
        this.streak = streak;
        this.streakDay = streakDay;
        this.usual = usual;
        this.usualKind = usualKind;
        this.accounts = accounts;
        this.accountsCount = accountsCount;
        this.accountsHave = accountsHave;
        this.accountsOwe = accountsOwe;
        this.accountsDue = accountsDue;
        this.aiBackground = aiBackground;
    }

    @Override
    public final String toString() {
        // Produces "WidgetContent(title=…, balanceLabel=…, …, aiBackground=…)", naming every field
        // in declaration order; nulls print as "null".
        StringBuilder builder = HashMath.builderOf("WidgetContent(title=", this.title, ", balanceLabel=", this.balanceLabel, ", balance=");
        HashMath.appendAll(builder, this.balance, ", period=", this.period, ", expense=");
        HashMath.appendAll(builder, this.expense, ", income=", this.income, ", periodBalance=");
        builder.append(this.periodBalance);
        builder.append(", masked=");
        builder.append(this.masked);
        builder.append(", periodKind=");
        HashMath.appendAll(builder, this.periodKind, ", book=", this.book, ", palette=");
        builder.append(this.palette);
        builder.append(", ai=");
        builder.append(this.ai);
        builder.append(", canAdd=");
        builder.append(this.canAdd);
        builder.append(", locked=");
        builder.append(this.locked);
        builder.append(", day=");
        HashMath.appendAll(builder, this.day, ", tz=", this.tz, ", aiHints=");
        builder.append(this.aiHints);
        builder.append(", ask=");
        builder.append(this.ask);
        builder.append(", todaySpent=");
        builder.append(this.todaySpent);
        builder.append(", todayCount=");
        builder.append(this.todayCount);
        builder.append(", last=");
        builder.append(this.last);
        builder.append(", today=");
        builder.append(this.today);
        builder.append(", todayNext=");
        builder.append(this.todayNext);
        builder.append(", week=");
        builder.append(this.week);
        builder.append(", streak=");
        builder.append(this.streak);
        builder.append(", streakDay=");
        builder.append(this.streakDay);
        builder.append(", usual=");
        builder.append(this.usual);
        builder.append(", usualKind=");
        builder.append(this.usualKind);
        builder.append(", accounts=");
        builder.append(this.accounts);
        builder.append(", accountsCount=");
        builder.append(this.accountsCount);
        builder.append(", accountsHave=");
        HashMath.appendAll(builder, this.accountsHave, ", accountsOwe=", this.accountsOwe, ", accountsDue=");
        return builder.append(this.accountsDue).append(", aiBackground=").append(this.aiBackground).append(")").toString();
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        // Each step adds a field's hash, with null as 0, and multiplies by 31. With title "a"
        // (hash 97) and a null balanceLabel, hash becomes 97 × 31 = 3007, then (3007 + 0) × 31 =
        // 93217. Reordering steps changes every resulting value.
        int hash = (title == null ? 0 : title.hashCode()) * 31;
        String balanceLabel = this.balanceLabel;
        hash = (hash + (balanceLabel == null ? 0 : balanceLabel.hashCode())) * 31;
        hash = HashMath.mix(this.balance, hash, 31);
        hash = HashMath.mix(this.period, hash, 31);
        hash = HashMath.mix(this.expense, hash, 31);
        hash = HashMath.mix(this.income, hash, 31);
        // periodBalance is mixed first and masked is then mixed into that result, keeping the
        // field order.
        hash = HashMath.mixBoolean(HashMath.mix(this.periodBalance, hash, 31), 31, this.masked);
        String periodKind = this.periodKind;
        hash = (hash + (periodKind == null ? 0 : periodKind.hashCode())) * 31;
        String book = this.book;
        hash = (hash + (book == null ? 0 : book.hashCode())) * 31;
        WidgetPalette palette = this.palette;
        // Palette is added inline, then ai, canAdd and locked are mixed in that order.
        hash = HashMath.mixBoolean(HashMath.mixBoolean(HashMath.mixBoolean(
                (hash + (palette == null ? 0 : palette.hashCode())) * 31, 31, this.ai), 31, this.canAdd), 31, this.locked);
        hash = HashMath.mix(this.day, hash, 31);
        hash = HashMath.mix(this.tz, hash, 31);
        hash = HashMath.mix(this.aiHints, hash, 31);
        hash = HashMath.mix(this.ask, hash, 31);
        hash = HashMath.mix(this.todaySpent, hash, 31);
        Integer todayCount = this.todayCount;
        hash = (hash + (todayCount == null ? 0 : todayCount.hashCode())) * 31;
        LastEntry last = this.last;
        hash = (hash + (last == null ? 0 : last.hashCode())) * 31;
        TodayEntry today = this.today;
        hash = (hash + (today == null ? 0 : today.hashCode())) * 31;
        TodayEntry todayNext = this.todayNext;
        hash = (hash + (todayNext == null ? 0 : todayNext.hashCode())) * 31;
        WeekChart week = this.week;
        hash = (hash + (week == null ? 0 : week.hashCode())) * 31;
        hash = HashMath.mix(this.streak, hash, 31);
        hash = HashMath.mix(this.streakDay, hash, 31);
        hash = HashMath.mix(this.usual, hash, 31);
        ListType usualKind = this.usualKind;
        hash = (hash + (usualKind == null ? 0 : usualKind.hashCode())) * 31;
        hash = HashMath.mix(this.accounts, hash, 31);
        Integer accountsCount = this.accountsCount;
        hash = (hash + (accountsCount == null ? 0 : accountsCount.hashCode())) * 31;
        hash = HashMath.mix(this.accountsHave, hash, 31);
        hash = HashMath.mix(this.accountsOwe, hash, 31);
        AccountDue accountsDue = this.accountsDue;
        hash = (hash + (accountsDue != null ? accountsDue.hashCode() : 0)) * 31;
        // The last field is added without a further multiply by 31.
        return Integer.hashCode(this.aiBackground) + hash;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity is checked first so comparing an object with itself skips all 34 comparisons.
        if (this == other) {
            return true;
        }
        if (!(other instanceof WidgetContent)) {
            return false;
        }
        WidgetContent other2 = (WidgetContent) other;
        // Fields compared with areEqual may be null on either side. Those compared by calling
        // equals on this object's value (balance, period, expense, income, periodBalance, day, tz,
        // aiHints, ask, todaySpent, streakDay, usual, accounts, accountsHave, accountsOwe) must be
        // non-null here, or a NullPointerException is thrown. The chain stops at the first
        // mismatch.
        return ObjectUtils.areEqual(this.title, other2.title)
                && ObjectUtils.areEqual(this.balanceLabel, other2.balanceLabel)
                && this.balance.equals(other2.balance)
                && this.period.equals(other2.period)
                && this.expense.equals(other2.expense)
                && this.income.equals(other2.income)
                && this.periodBalance.equals(other2.periodBalance)
                && this.masked == other2.masked
                && ObjectUtils.areEqual(this.periodKind, other2.periodKind)
                && ObjectUtils.areEqual(this.book, other2.book)
                && ObjectUtils.areEqual(this.palette, other2.palette)
                && this.ai == other2.ai
                && this.canAdd == other2.canAdd
                && this.locked == other2.locked
                && this.day.equals(other2.day)
                && this.tz.equals(other2.tz)
                && this.aiHints.equals(other2.aiHints)
                && this.ask.equals(other2.ask)
                && this.todaySpent.equals(other2.todaySpent)
                && ObjectUtils.areEqual(this.todayCount, other2.todayCount)
                && ObjectUtils.areEqual(this.last, other2.last)
                && ObjectUtils.areEqual(this.today, other2.today)
                && ObjectUtils.areEqual(this.todayNext, other2.todayNext)
                && ObjectUtils.areEqual(this.week, other2.week)
                && this.streak == other2.streak
                && this.streakDay.equals(other2.streakDay)
                && this.usual.equals(other2.usual)
                && this.usualKind == other2.usualKind
                && this.accounts.equals(other2.accounts)
                && ObjectUtils.areEqual(this.accountsCount, other2.accountsCount)
                && this.accountsHave.equals(other2.accountsHave)
                && this.accountsOwe.equals(other2.accountsOwe)
                && ObjectUtils.areEqual(this.accountsDue, other2.accountsDue)
                && this.aiBackground == other2.aiBackground;
    }
}
