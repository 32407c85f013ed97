package unnamed;

import java.time.LocalDate;
import java.time.LocalTime;

// A date found in text by BalanceRegex: the date, whether the year was written, where it is, and a time read with it.
public final class DateCandidate {
    public final LocalDate date;
    public final boolean hasYear;
    public final IntRange span;
    public final LocalTime time;
    public final boolean hasSeconds;

    // Bits 8 and 16 of defaults leave time null and hasSeconds false.
    public DateCandidate(LocalDate date, boolean hasYear, IntRange span, LocalTime time, boolean hasSeconds, int defaults) {
        this.date = date;
        this.hasYear = hasYear;
        this.span = span;
        this.time = (defaults & 8) != 0 ? null : time;
        this.hasSeconds = (defaults & 16) == 0 && hasSeconds;
    }
}
