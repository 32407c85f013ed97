package unnamed;

/** The last "did you just pay?" ask, kept as JSON in kv "justpaid.asked". */
public final class JustPaidState {
    public final int countToday;
    public final long sessionFrom;
    /** The local date (ISO) the asks are counted for. */
    public final String day;
    public final boolean answered;

    public JustPaidState(int countToday, long sessionFrom, String day, boolean answered) {
        this.countToday = countToday;
        this.sessionFrom = sessionFrom;
        this.day = day;
        this.answered = answered;
    }
}
