package unnamed;

// Sequence map: a connector word matched inside a clause, as a range in the whole text covering the word and
// the character after it, where a name following the connector starts.
public final class OffsetRangeMapper implements CommandHandler {
    public final int kind;
    public final IntRange clause;

    public OffsetRangeMapper(int kind, IntRange clause) {
        this.kind = kind;
        this.clause = clause;
    }

    @Override
    public Object invoke(Object item) {
        IntRange range = ((MatchResult) item).range();
        return new IntRange(clause.first + range.first, clause.first + range.last + 1);
    }
}
