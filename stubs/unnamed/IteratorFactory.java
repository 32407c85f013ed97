// Stand-in for the Kotlin lambda `{ iterable.iterator() }` that withIndex hands to IndexedSequence
// (kind 3 of an R8 lambda group, the only kind the code builds).
package unnamed;

public final class IteratorFactory implements ResultBlock {
    public final int kind;
    public final Iterable source;

    public IteratorFactory(int kind, Iterable source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object get() {
        return source.iterator();
    }
}
