// Stand-in for kotlin.Pair: two values, compared by both.
package unnamed;

import java.util.Objects;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Pair && Objects.equals(first, ((Pair) o).first) && Objects.equals(second, ((Pair) o).second);
    }

    @Override public int hashCode() { return Objects.hashCode(first) * 31 + Objects.hashCode(second); }

    @Override public String toString() { return "(" + first + ", " + second + ")"; }
}
