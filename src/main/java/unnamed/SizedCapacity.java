/*
 * A size spec that holds a single integer capacity.
 */
package unnamed;

public final class SizedCapacity extends SizeSpec {
    public final int capacity;

    public SizedCapacity(int capacity) {
        this.capacity = capacity;
    }
}
