package unnamed;

/** A time read from a message, in epoch milliseconds, and how exact it is. */
public final class LastCapture {
    public final long at;
    public final DatePrecision precision;

    public LastCapture(long at, DatePrecision precision) {
        this.at = at;
        this.precision = precision;
    }
}
