/*
 * Shared constants: a zero-length Object array and a Sentinel built with 0.
 */
package unnamed;

public abstract class EmptyValues {
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final Sentinel EMPTY_ITEM = new Sentinel(0);
}
