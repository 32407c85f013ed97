// Stand-in for the compose composer's change-list state: the change list being written and whether writing is on.
package unnamed;

public final class DelegateState {
    public ViewDelegateFragment current;
    public boolean enabled = true;
}
