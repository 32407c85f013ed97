// Stand-in for an R8 group of value pairs; kind 3 is a CBOR map entry (l = key, m = value).
package unnamed;

public final class n22 {
    public final int kind;
    public final Object l;
    public final Object m;

    public n22(int kind, Object l, Object m) {
        this.kind = kind;
        this.l = l;
        this.m = m;
    }
}
