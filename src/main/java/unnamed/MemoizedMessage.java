/*
 * Base type with a cached hash slot and an abstract per-field comparison.
 */
package unnamed;

public abstract class MemoizedMessage {

    protected int memoizedHashCode;

    public abstract int compareField(FieldSchema schema);
}
