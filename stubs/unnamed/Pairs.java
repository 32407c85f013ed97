// Stand-in for kotlin TuplesKt.to: a to b.
package unnamed;

public final class Pairs {
    private Pairs() {
    }

    public static Pair of(Object first, Object second) {
        return new Pair(first, second);
    }
}
