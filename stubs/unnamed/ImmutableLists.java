// Stand-in for Play services' ImmutableList.of(array).
package unnamed;

public final class ImmutableLists {
    public static ImmutableList o(CborValue[] items) {
        return new ImmutableList(items.clone());
    }
}
