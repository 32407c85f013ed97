// Stand-in for com.google.protobuf.UnknownFieldSetLite: fields the message doesn't know, by tag.
package unnamed;

public final class UnknownFields {
    public int count;
    public int[] tags = new int[0];
    public Object[] values = new Object[0];
}
