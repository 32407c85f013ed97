// Stand-in for compose-runtime's int holder (used as a lock object).
package unnamed;

public final class IntBox {
    public int value;

    public IntBox(int value) { this.value = value; }
}
