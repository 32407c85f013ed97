// Stand-in for the unidentified lookup ActionDispatcher kind 6 applies to a held value (nothing makes that kind);
// it keeps the value as it is.
package unnamed;

public final class ResourceIds {
    public static Object fromValue(Object value) {
        return value;
    }
}
