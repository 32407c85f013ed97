/*
 * Extracts a point in time from free text by trying several date and time regex patterns and
 * turning the best hit into epoch milliseconds with a precision. parseDateTime is the entry point.
 * It computes today in the given zone from sourceMillis and lets a leading relative day word win
 * over absolute dates. Otherwise it takes the earliest date found by parseDateCandidate, fixes a
 * missing year, and looks for a time of day after the date with parseTimeOfDay. buildResult joins
 * the date, optional time and zone into the returned LastCapture, and the static patterns keep no
 * state between calls.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BalanceRegex {

    /**
     * Groups 1 to 3 are year, month and day; groups 4 to 6 are hour, minute and optional seconds
     * after a colon, space or T. Fraction digits are matched but not kept, and the digit
     * lookarounds stop a match starting or ending inside a longer number.
     */
    public static final RegexPattern isoDatePattern = new RegexPattern(
            "(?<!\\d)(\\d{4})-(\\d{2})-(\\d{2})(?:[: T](\\d{2}):(\\d{2})(?::(\\d{2}))?(?:\\.\\d{1,3})?)?(?!\\d)");

    /**
     * Group 2 captures the separator and the backreference demands the same one again, so
     * 03/04/2024 matches but 03/04-2024 does not; which of groups 1 and 3 is the day is decided in
     * parseDateCandidate.
     */
    public static final RegexPattern numericDatePattern = new RegexPattern(
            "(?<![\\d/\\-.])(\\d{1,2})([-/.])(\\d{1,2})\\2(\\d{4}|\\d{2})(?![\\d/])");

    /**
     * Day then month name with an optional two- or four-digit year; the lookahead after the year
     * drops it when it runs into a time, so in 5 jan 12:30 the 12 is not a year. A zero may stand
     * for the o in oct.
     */
    public static final RegexPattern dayMonthNamePattern = new RegexPattern(
            "(?<![\\dA-Za-z])(\\d{1,2})[-/ ]?(jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sept?(?:ember)?|[o0]ct(?:ober)?|nov(?:ember)?|dec(?:ember)?)(?![a-z])(?:[-/ ,]{0,2}(\\d{4}|\\d{2})(?![\\d:.]\\d|\\d))?",
            0);

    /**
     * Month name then day with optional ordinal suffix and comma, and a required four-digit year,
     * as in Mar 5th, 2024.
     */
    public static final RegexPattern monthDayNamePattern = new RegexPattern(
            "(?<![A-Za-z])(jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sept?(?:ember)?|[o0]ct(?:ober)?|nov(?:ember)?|dec(?:ember)?)(?![a-z])\\.?\\s+(\\d{1,2})(?:st|nd|rd|th)?,?\\s+(\\d{4})(?!\\d)",
            0);

    /**
     * Day/month with no year; the lookahead only checks that a clock time follows and does not
     * consume it.
     */
    public static final RegexPattern slashDateBeforeTimePattern = new RegexPattern(
            "(?<![\\d/])(\\d{1,2})/(\\d{1,2})\\s+(?=\\d{1,2}:\\d{2})");

    public static final RegexPattern relativeDayPattern = new RegexPattern(
            "\\b(today|yesterday)\\b|\\b(\u0906\u091c|\u0915\u0932)\\b",
            0);

    /**
     * Group 4 takes an am/pm suffix written with optional dots and a space, such as p.m. or P M.
     */
    public static final RegexPattern timePattern = new RegexPattern(
            "(?<![\\d:])(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?!\\d)\\s*([AaPp]\\.?\\s?[Mm]\\.?)?");

    /**
     * Fires only after the word at and needs two digits in each part, as in at 14.05.30.
     */
    public static final RegexPattern dotTimePattern = new RegexPattern(
            "\\bat\\s+(\\d{2})\\.(\\d{2})\\.(\\d{2})\\b",
            0);

    /**
     * A bare hour with am or pm and no minutes, as in 7pm.
     */
    public static final RegexPattern hourAmPmPattern = new RegexPattern(
            "(?<![\\d:.])(\\d{1,2})\\s*([AaPp][Mm])\\b");

    /**
     * Hour and minutes split by a dot with am or pm, as in 7.30 pm; the lookbehind stops a match
     * starting after a dot, digit or colon.
     */
    public static final RegexPattern dotTimeAmPmPattern = new RegexPattern(
            "(?<![\\d.:])(\\d{1,2})\\.(\\d{2})\\s*([AaPp][Mm])\\b");

    /**
     * With no time the result is the start of the day in zone with DAY precision; otherwise the
     * local date-time is resolved in zone and marked SECOND only when seconds were written, else
     * MINUTE.
     */
    public static LastCapture buildResult(LocalDate date, LocalTime time, boolean hasSeconds, ZoneId zone) {
        if (time == null) return new LastCapture(date.atStartOfDay(zone).toInstant().toEpochMilli(), DatePrecision.DAY);
        return new LastCapture(LocalDateTime.of(date, time).atZone(zone).toInstant().toEpochMilli(), hasSeconds ? DatePrecision.SECOND : DatePrecision.MINUTE);
    }

    /**
     * Two-digit years are read as 2000 plus the value, so 24 becomes 2024; empty or null input
     * gives null, which callers treat as no year written.
     */
    public static Integer parseYear(String raw) {
        if (raw == null || raw.length() == 0) return null;
        int year = Integer.parseInt(raw);
        if (raw.length() == 2) year += 2000;
        return year;
    }

    /**
     * Case is lowered and zero mapped to o before the three-letter prefix is compared, so 0CT
     * gives 10 and Sept gives 9; any other prefix gives null.
     */
    public static Integer parseMonth(String raw) {
        String name = raw.toLowerCase(Locale.ROOT);
        name = name.replace('0', 'o');
        switch (StringUtils.take(name, 3)) {
            case "jan":
                return 1;
            case "feb":
                return 2;
            case "mar":
                return 3;
            case "apr":
                return 4;
            case "may":
                return 5;
            case "jun":
                return 6;
            case "jul":
                return 7;
            case "aug":
                return 8;
            case "sep":
                return 9;
            case "oct":
                return 10;
            case "nov":
                return 11;
            case "dec":
                return 12;
        }
        return null;
    }

    /**
     * Returns null instead of throwing for an impossible date, so callers can try another reading;
     * the range checks reject month 13 or day 0 before LocalDate.of.
     */
    public static LocalDate toLocalDate2(int y, int m, int d) {
        if (m < 1 || m > 12) return null;
        if (d < 1 || d > 31) return null;

        // Dates such as 31 February are rejected by LocalDate.of
        try {
            return LocalDate.of(y, m, d);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Runs each date pattern once over text, keeps each hit that yields a real date, and returns
     * the one starting earliest, or null. Ties keep the earlier pattern in the order ISO, numeric,
     * day-month name, month-day name, slash before time. now supplies the year for yearless forms
     * and the reference for ambiguous numeric dates.
     */
    public static DateCandidate parseDateCandidate(String text, LocalDate now, boolean monthFirst, boolean slashMonthFirst) {
        ArrayList<DateCandidate> candidates = new ArrayList<>();

        MatchResult isoMatch = RegexPattern.find(isoDatePattern, text);
        if (isoMatch != null) {
            GroupValueList groups = isoMatch.groups();
            LocalDate date = toLocalDate2(Integer.parseInt(groups.get(1)), Integer.parseInt(groups.get(2)), Integer.parseInt(groups.get(3)));
            LocalTime timeMatch;
            // An absent time group is read as empty text here, so the length test decides whether
            // a time was written.
            if (groups.get(4).length() > 0) {
                try {
                    // An out-of-range time such as 25:00 leaves timeMatch null but keeps the date,
                    // so parseDateTime later searches the text for a time instead.
                    timeMatch = LocalTime.of(Integer.parseInt(groups.get(4)), Integer.parseInt(groups.get(5)), Integer.parseInt(groups.get(6).length() == 0 ? "0" : groups.get(6)));
                } catch (Throwable e) {
                    timeMatch = null;
                }
            } else {
                timeMatch = null;
            }
            if (date != null) {
                candidates.add(new DateCandidate(date, true, isoMatch.range(), timeMatch, groups.get(6).length() > 0, 32));
            }
        }

        MatchResult numericMatch = RegexPattern.find(numericDatePattern, text);
        if (numericMatch != null) {
            GroupValueList groups = numericMatch.groups();
            int first = Integer.parseInt(groups.get(1));
            int second = Integer.parseInt(groups.get(3));
            // Group 4 always matches in this pattern, so parseYear never returns null here.
            int year = parseYear(groups.get(4));
            // mdy reads the first number as month and dmy reads it as day; either is null when
            // that reading is impossible.
            LocalDate mdy = toLocalDate2(year, first, second);
            LocalDate dmy = toLocalDate2(year, second, first);

            // Day-first by default; an ambiguous pair takes the reading closer to now
            LocalDate date = dmy;
            // Example with now 2024-03-05 and 03/04/2024 in a day-first setting: dmy is 3 April,
            // 29 days away, and mdy is 4 March, 1 day away, so 4 March wins; for 13/04/2024 mdy is
            // null and 13 April stays. This branch is skipped when monthFirst is set, or
            // slashMonthFirst is set and the separator is a slash.
            if (!monthFirst && (!slashMonthFirst || !ObjectUtils.areEqual(groups.get(2), "/"))) {
                if (date == null) {
                    date = mdy;
                } else if (mdy != null && !mdy.equals(date)) {
                    if (Math.abs(ChronoUnit.DAYS.between(mdy, now)) < Math.abs(ChronoUnit.DAYS.between(date, now))) {
                        date = mdy;
                    }
                }
            } else if (mdy != null) {
                // A month-first bank (or its slash dates) reads month first whenever that is a date.
                date = mdy;
            }

            if (date != null) candidates.add(new DateCandidate(date, true, numericMatch.range(), null, false, 56));
        }

        MatchResult dayMonthMatch = RegexPattern.find(dayMonthNamePattern, text);
        if (dayMonthMatch != null) {
            GroupValueList groups = dayMonthMatch.groups();
            Integer month = parseMonth(groups.get(2));
            Integer year = parseYear(groups.get(3));
            if (month != null) {
                // With no year written the current year is used and hasYear is false, leaving
                // parseDateTime to shift it by a year if needed.
                LocalDate date = toLocalDate2(year != null ? year : now.getYear(), month, Integer.parseInt(groups.get(1)));
                if (date != null) candidates.add(new DateCandidate(date, year != null, dayMonthMatch.range(), null, false, 56));
            }
        }

        MatchResult monthDayMatch = RegexPattern.find(monthDayNamePattern, text);
        if (monthDayMatch != null) {
            GroupValueList groups = monthDayMatch.groups();
            Integer month = parseMonth(groups.get(1));
            if (month != null) {
                LocalDate date = toLocalDate2(Integer.parseInt(groups.get(3)), month, Integer.parseInt(groups.get(2)));
                if (date != null) candidates.add(new DateCandidate(date, true, monthDayMatch.range(), null, false, 56));
            }
        }

        MatchResult slashDateMatch = RegexPattern.find(slashDateBeforeTimePattern, text);
        if (slashDateMatch != null) {
            // Group 1 is the day and group 2 the month, and the year always comes from now.
            LocalDate date = toLocalDate2(now.getYear(), Integer.parseInt(slashDateMatch.groups().get(2)), Integer.parseInt(slashDateMatch.groups().get(1)));
            if (date != null) candidates.add(new DateCandidate(date, false, slashDateMatch.range(), null, false, 56));
        }

        // The candidate found earliest in the text wins
        DateCandidate best = null;
        for (DateCandidate candidate : candidates) {
            if (best == null || candidate.span.first < best.span.first) best = candidate;
        }
        return best;
    }

    /**
     * Returns a Pair of the LocalTime and a Boolean telling whether seconds were written, or null.
     * Forms are tried in a fixed order and the first valid one wins: at HH.MM.SS, dotted time with
     * am/pm, colon time, then bare hour with am/pm; only the colon step uses minimumIndex.
     */
    public static Pair parseTimeOfDay(String text, int minimumIndex) {
        MatchResult dotTimeMatch = RegexPattern.find(dotTimePattern, text);
        if (dotTimeMatch != null) {
            LocalTime time;
            try {
                time = LocalTime.of(
                        Integer.parseInt(dotTimeMatch.groups().get(1)),
                        Integer.parseInt(dotTimeMatch.groups().get(2)),
                        Integer.parseInt(dotTimeMatch.groups().get(3))
                );
            } catch (Throwable e) {
                time = null;
            }
            if (time != null) return new Pair(time, Boolean.TRUE);
        }

        MatchResult dotAmPmMatch = RegexPattern.find(dotTimeAmPmPattern, text);
        if (dotAmPmMatch != null) {
            int hour = Integer.parseInt(dotAmPmMatch.groups().get(1));
            boolean pm = dotAmPmMatch.groups().get(3).toLowerCase(Locale.ROOT).equals("pm");
            // Hours outside 1 to 12 are skipped rather than converted; 12 am becomes 0 and 7 pm
            // becomes 19.
            if (hour >= 1 && hour < 13) {
                if (pm && hour < 12) hour += 12;
                if (!pm && hour == 12) hour = 0;
                LocalTime time;
                try {
                    time = LocalTime.of(hour, Integer.parseInt(dotAmPmMatch.groups().get(2)));
                } catch (Throwable e) {
                    time = null;
                }
                if (time != null) return new Pair(time, Boolean.FALSE);
            }
        }

        // Prefer the first time at or after the date match, else the last one in the text
        List<MatchResult> timeMatches = CollectionUtils.toList(RegexPattern.findAll(timePattern, text));
        MatchResult bestTimeMatch = null;
        for (MatchResult timeMatch : timeMatches) {
            if (timeMatch.range().first >= minimumIndex) {
                bestTimeMatch = timeMatch;
                break;
            }
        }
        if (bestTimeMatch == null) bestTimeMatch = CollectionUtils.lastOrNull(timeMatches);
        if (bestTimeMatch != null) {
            int hour = Integer.parseInt(bestTimeMatch.groups().get(1));
            int minute = Integer.parseInt(bestTimeMatch.groups().get(2));
            String seconds = bestTimeMatch.groups().get(3);
            // Stripping dots and spaces makes p.m. and P M both start with p; an empty suffix
            // leaves the hour as written, in 24-hour form.
            String suffix = bestTimeMatch.groups().get(4).toLowerCase(Locale.ROOT).replace(".", "").replace(" ", "");
            if (suffix.startsWith("p") && hour < 12) hour += 12;
            if (suffix.startsWith("a") && hour == 12) hour = 0;
            LocalTime time;
            try {
                // A colon time such as 25:10 fails here and the search falls through to the
                // bare-hour form.
                time = LocalTime.of(hour, minute, Integer.parseInt(seconds.length() == 0 ? "0" : seconds));
            } catch (Throwable e) {
                time = null;
            }
            if (time != null) return new Pair(time, seconds.length() > 0);
        }

        MatchResult hourMatch = RegexPattern.find(hourAmPmPattern, text);
        if (hourMatch != null) {
            int hour = Integer.parseInt(hourMatch.groups().get(1));
            if (hour >= 1 && hour < 13) {
                boolean pm = hourMatch.groups().get(2).toLowerCase(Locale.ROOT).equals("pm");
                if (pm && hour < 12) hour += 12;
                if (!pm && hour == 12) hour = 0;
                return new Pair(LocalTime.of(hour, 0), Boolean.FALSE);
            }
        }

        return null;
    }

    /**
     * Returns null when no date is found, when a yearless date has no year choice within dayWindow
     * days of today, or when the date lies more than 400 days from today.
     */
    public static LastCapture parseDateTime(String text, long sourceMillis, ZoneId zone, boolean monthFirst, boolean slashMonthFirst, Integer dayWindow, int flags) {
        // Each set bit in flags resets the matching argument to its default
        boolean useMonthFirst = (flags & 8) == 0 && monthFirst;
        // Bit 0x10 has no matching argument: when set, the relative-day check below is skipped
        // entirely.
        boolean absolute = (flags & 0x10) == 0;
        boolean useSlashMonthFirst = (flags & 0x20) == 0 && slashMonthFirst;
        Integer daywin = ((flags & 0x40) == 0) ? dayWindow : null;

        // today is the calendar date of sourceMillis in zone and anchors relative words, yearless
        // dates and the range limits.
        LocalDate today = Instant.ofEpochMilli(sourceMillis).atZone(zone).toLocalDate();
        if (absolute) {
            MatchResult relativeMatch = RegexPattern.find(relativeDayPattern, text);
            // This pass ignores slashMonthFirst; it only decides whether the relative word comes
            // before any absolute date.
            DateCandidate candidate = parseDateCandidate(text, today, useMonthFirst, false);
            if (relativeMatch != null && (candidate == null || relativeMatch.range().first < candidate.span.first)) {
                String relativeDay = relativeMatch.matcher.group().toLowerCase(Locale.ROOT);
                // The second escaped word is treated as yesterday; any other match keeps today.
                if (relativeDay.equals("yesterday") || relativeDay.equals("\u0915\u0932")) today = today.minusDays(1);
                // The time search starts at the end of the relative word, so an earlier time in
                // the text is used only as a fallback.
                Pair timeOfDay = parseTimeOfDay(text, relativeMatch.range().last);
                return buildResult(today, timeOfDay != null ? (LocalTime) timeOfDay.first : null, timeOfDay != null && (Boolean) timeOfDay.second, zone);
            }
        }

        DateCandidate candidate = parseDateCandidate(text, today, useMonthFirst, useSlashMonthFirst);
        if (candidate == null) return null;

        LocalDate date = candidate.date;
        boolean hasExplicitYear = candidate.hasYear;

        // Example: today 2024-01-02, yearless date 2024-12-30, dayWindow 5; the first option
        // 2023-12-30 is three days back and is taken. If no option lies in the window the result
        // is null.
        if (!hasExplicitYear && daywin != null) {
            LocalDate minDate = today.minusDays(daywin);
            LocalDate maxDate = today.plusDays(daywin);
            List<LocalDate> options = ArrayUtils.asList(new LocalDate[]{date.minusYears(1), date, date.plusYears(1)});
            date = null;
            for (LocalDate option : options) {
                if (!option.isBefore(minDate) && !option.isAfter(maxDate)) {
                    date = option;
                    break;
                }
            }
            if (date == null) return null;
        } else if (!hasExplicitYear && date.isAfter(today.plusDays(7))) {
            date = date.minusYears(1);
        }

        if (Math.abs(ChronoUnit.DAYS.between(today, date)) > 400) return null;

        // A time written inside the ISO match is used directly; otherwise the time search starts
        // at the end of the date match.
        Pair timeOfDay = candidate.time != null ? new Pair(candidate.time, candidate.hasSeconds) : parseTimeOfDay(text, candidate.span.last);
        return buildResult(date, timeOfDay != null ? (LocalTime) timeOfDay.first : null, timeOfDay != null && (Boolean) timeOfDay.second, zone);
    }
}
