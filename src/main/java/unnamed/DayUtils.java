package unnamed;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

/** The day of the widget data (w_day, w_tz) against the current day. */
public abstract class DayUtils {
    /** The zone named by w_tz; an empty or unknown name gives the device's zone. */
    public static ZoneId zoneOf(String tz) {
        if (tz != null && !tz.isEmpty()) {
            try {
                return ZoneId.of(tz);
            } catch (DateTimeException e) {
                // falls back below
            }
        }
        return ZoneId.systemDefault();
    }

    /** TODAY when day (ISO date) is today in tz, NEXT when it is yesterday, STALE otherwise. */
    public static TodayState stateOf(String day, String tz, Instant now) {
        LocalDate date;
        try {
            date = LocalDate.parse(day);
        } catch (DateTimeParseException e) {
            return TodayState.STALE;
        }
        LocalDate today = now.atZone(zoneOf(tz)).toLocalDate();
        if (date.equals(today)) {
            return TodayState.TODAY;
        }
        return date.equals(today.minusDays(1L)) ? TodayState.NEXT : TodayState.STALE;
    }
}
