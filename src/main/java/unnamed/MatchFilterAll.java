package unnamed;

import java.util.List;

// Sequence filter: keeps a range (or match) that overlaps none of the given ranges. Kind 0 drops total-due
// anchors that are minimum-due ones (CardMessageParser); kind 1 drops verbs already found before an amount.
public final class MatchFilterAll implements CommandHandler {
    public final int kind;
    public final List ranges;

    public MatchFilterAll(int kind, List ranges) {
        this.kind = kind;
        this.ranges = ranges;
    }

    @Override
    public Object invoke(Object item) {
        IntRange range = rangeOf(item);
        for (Object other : ranges) {
            IntRange taken = rangeOf(other);
            if (range.first <= taken.last && taken.first <= range.last) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public static IntRange rangeOf(Object item) {
        return item instanceof MatchResult ? ((MatchResult) item).range() : (IntRange) item;
    }
}
