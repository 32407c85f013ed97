/*
 * Immutable list over the first length slots of an array it holds directly; slots past length are
 * not part of the list.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableListBase {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(int i, Object[] objArr) {
        super(0);
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public final Object[] backingArray() {
        return this.elements;
    }

    @Override
    public final int backingArrayStart() {
        return 0;
    }

    @Override
    public final Object get(int i) {
        // An index at or beyond length is rejected even when the array is longer, and a null slot
        // throws when it is read.
        CodecUtils.checkElementIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int backingArrayEnd() {
        return this.length;
    }

    @Override
    public final int copyTo(Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i = this.length;
        // The target needs at least length slots; the return value is the number of elements
        // copied.
        System.arraycopy(objArr2, 0, objArr, 0, i);
        return i;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
