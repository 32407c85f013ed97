// Stand-in for com.google.protobuf.ByteString: an immutable sequence of bytes.
package unnamed;

public abstract class ByteSequence {
    public static final ArrayByteSequence EMPTY = new ArrayByteSequence(new byte[0]);

    public abstract int size();

    public abstract byte byteAt(int index);

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ByteSequence) || ((ByteSequence) o).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (((ByteSequence) o).byteAt(i) != byteAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike protobuf, a zero hash stays zero and nothing is cached.
        int h = size();
        for (int i = 0; i < size(); i++) {
            h = h * 31 + byteAt(i);
        }
        return h;
    }
}
