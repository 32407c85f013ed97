package unnamed;

// An account or card number found in an SMS: the digits, their span (end exclusive) and how sure the match is.
public final class AccountCandidate {
    public final String number;
    public final int start;
    public final int end;
    public final boolean confident;
    public final boolean precededByFrom;

    public AccountCandidate(String number, int start, int end, boolean confident, boolean precededByFrom) {
        this.number = number;
        this.start = start;
        this.end = end;
        this.confident = confident;
        this.precededByFrom = precededByFrom;
    }
}
