/*
 * Concrete BridgeBase with a no-argument constructor and one taking a ConfigHolder.
 */
package unnamed;

public class BridgeAdapter extends BridgeBase {
    public BridgeAdapter() {
    }

    public BridgeAdapter(ConfigHolder holder) {
        super(holder);
    }
}
