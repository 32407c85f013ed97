/*
 * Value type for one parsed transaction clause: a verb range, an amount candidate and a span
 * range, compared field by field.
 */
package unnamed;

public final class TxClause {
    public final IntRange verb;
    public final AmountCandidate amount;
    public final IntRange span;

    public TxClause(IntRange verb, AmountCandidate amount, IntRange span) {
        this.verb = verb;
        this.amount = amount;
        this.span = span;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof TxClause)) {
                return false;
            } else {
                TxClause other = (TxClause) o;
                // Equal only when verb, amount and span are all equal.
                return !this.verb.equals(other.verb) || !this.amount.equals(other.amount) || !this.span.equals(other.span) ? false : true;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Example: field hashes 1, 2 and 3 give 31 × (31 × 1 + 2) + 3 = 1026.
        return (31 * ((31 * this.verb.hashCode()) + this.amount.hashCode())) + this.span.hashCode();
    }

    @Override
    public final String toString() {
        return "TxClause(verb=" + this.verb + ", amount=" + this.amount + ", span=" + this.span + ")";
    }
}
