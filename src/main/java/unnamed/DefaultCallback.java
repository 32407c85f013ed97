/*
 * Base callback whose defaults report it disabled and claiming no keys.
 */
package unnamed;

public abstract class DefaultCallback {

    public boolean isEnabled() {
        return false;
    }

    public boolean handlesKeys(
            int[] keys
    ) {
        return false;
    }
}
