// Stand-in for androidx.compose.runtime.Applier: edits the node tree a composition drives.
package unnamed;

public interface NodeApplier {
    void remove(int index, int count);
}
