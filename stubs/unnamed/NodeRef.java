// Stand-in for androidx.compose.runtime.Anchor: a group position that survives edits, invalid once the group is gone.
package unnamed;

public final class NodeRef {
    public int location;

    public NodeRef(int location) { this.location = location; }

    public boolean isValid() { return location != Integer.MIN_VALUE; }
}
