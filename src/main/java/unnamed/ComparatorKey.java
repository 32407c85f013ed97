package unnamed;

/**
 * A value picked from an item, for joining, mapping and sorting; kinds 15 and 16 write a payment
 * state into SQL (a placeholder, a quoted code), 26 and 27 take a regex match's range. Callers
 * with their own selector override getValue.
 */
public class ComparatorKey<T, R> implements CommandHandler {
    public final int kind;

    public ComparatorKey() {
        this(-1);
    }

    public ComparatorKey(int kind) {
        this.kind = kind;
    }

    public R getValue(T item) {
        switch (kind) {
            case 15:
                return (R) "?";
            case 16:
                return (R) ("'" + ((PaymentState) item).code + "'");
            default:
                return (R) ((MatchResult) item).range();
        }
    }

    @Override
    public final Object invoke(Object item) {
        return getValue((T) item);
    }
}
