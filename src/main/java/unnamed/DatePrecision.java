package unnamed;

/** How exact a payment time is: a full timestamp, minutes only, or just the day. */
public enum DatePrecision {
    SECOND("second"),
    MINUTE("minute"),
    DAY("day");

    public final String code;

    DatePrecision(String code) {
        this.code = code;
    }
}
