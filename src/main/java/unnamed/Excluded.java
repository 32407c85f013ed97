/*
 * ExclusionRule that wraps one non-null ExclusionCause. Two instances are equal when they hold the
 * very same cause, and they hash by that cause.
 */
package unnamed;

public final class Excluded implements ExclusionRule {
    public final ExclusionCause reason;

    public Excluded(ExclusionCause exclusionCause) {
        // getClass() serves as a null check: a null cause throws NullPointerException before the
        // field is set.
        exclusionCause.getClass();
        this.reason = exclusionCause;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Excluded) && this.reason == ((Excluded) other).reason;
    }

    @Override
    public final String toString() {
        return "Excluded(reason=" + this.reason + ')';
    }
}
