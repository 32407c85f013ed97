/*
 * BridgeAdapter subclass that only forwards its two constructors to the superclass.
 */
package unnamed;

public class WrapperBase extends BridgeAdapter {
    public WrapperBase() {
    }

    public WrapperBase(ConfigHolder configHolder) {
        super(configHolder);
    }
}
