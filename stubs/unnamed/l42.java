// Stand-in for Play services' ImmutableList.of(array).
package unnamed;

public final class l42 {
    public static w42 o(b62[] items) {
        return new w42(items.clone());
    }
}
