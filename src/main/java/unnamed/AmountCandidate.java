package unnamed;

// An amount found in a text: its span (end exclusive), parsed value (null if it does not parse) and form.
public final class AmountCandidate {
    public final int start;
    public final int end;
    public final AmountEntry value;
    public final AmountForm form;
    // a balance, limit or due figure rather than a transaction amount
    public final boolean excluded;
    // sort key: currency-marked amounts before bare ones
    public final int rank;

    public AmountCandidate(int start, int end, AmountEntry value, AmountForm form, boolean excluded) {
        this.start = start;
        this.end = end;
        this.value = value;
        this.form = form;
        this.excluded = excluded;
        this.rank = form.ordinal();
    }
}
