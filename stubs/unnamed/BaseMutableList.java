// Stand-in for com.google.protobuf.AbstractProtobufList: a list that can be frozen, after which changes throw.
package unnamed;

import java.util.AbstractList;

public abstract class BaseMutableList extends AbstractList {
    public boolean frozen;

    protected BaseMutableList(boolean frozen) {
        this.frozen = frozen;
    }

    public void makeImmutable() {
        frozen = true;
    }

    protected final void ensureIsMutable() {
        if (frozen) {
            throw new UnsupportedOperationException();
        }
    }
}
