/*
 * Mutable pair holding a Model and a PendingCall, both null until assigned.
 */
package unnamed;

public final class ModelHolder {
    public Model primary;
    public PendingCall secondary;
}
