package unnamed;

/**
 * How the day of the widget data relates to today: the same day, the day before (so its "next"
 * budget is today's), or older. The Today widget reads the ordinals.
 */
public enum TodayState {
    TODAY,
    NEXT,
    STALE
}
