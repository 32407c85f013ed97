/*
 * Equality follows the wrapped visitor, and the hash is its hash times 31, so wrappers of equal
 * visitors hash alike.
 */
package unnamed;

public final class EqualityWrapper {
    public final ObjectVisitor wrapped;

    public EqualityWrapper(ObjectVisitor visitor) {
        this.wrapped = visitor;
    }

    public final boolean equals(Object other) {
        if (other instanceof EqualityWrapper) {
            ObjectVisitor visitor = ((EqualityWrapper) other).wrapped;
            return this.wrapped.equals(visitor);
        }
        return false;
    }

    public final int hashCode() {
        return this.wrapped.hashCode() * 31;
    }
}
