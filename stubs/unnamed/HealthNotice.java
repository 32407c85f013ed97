// Stand-in for kotlin.Triple: three values, compared by all three.
package unnamed;

import java.util.Objects;

public final class HealthNotice {
    public final Object first;
    public final Object second;
    public final Object third;

    public HealthNotice(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof HealthNotice)) return false;
        HealthNotice t = (HealthNotice) o;
        return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
    }

    @Override public int hashCode() { return (Objects.hashCode(first) * 31 + Objects.hashCode(second)) * 31 + Objects.hashCode(third); }

    @Override public String toString() { return "(" + first + ", " + second + ", " + third + ")"; }
}
