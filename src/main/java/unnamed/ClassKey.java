/*
 * Wraps a Class as a key whose equality and hash come only from that class, so two keys over the
 * same class are equal; toString adds a note that Kotlin reflection is not available.
 */
package unnamed;

public final class ClassKey implements ClassContainer {
    public final Class type;

    public ClassKey(Class type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ClassKey) {
            Class otherType = ((ClassKey) other).type;
            if (this.type.equals(otherType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final String toString() {
        return this.type.toString() + " (Kotlin reflection is not available)";
    }
}
