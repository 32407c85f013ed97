// Stand-in for androidx.compose.runtime.ComposerImpl (R8 kept the WorkSpec name here): the composer state a nested read swaps.
package unnamed;

public final class WorkSpec {
    public final DelegateState delegateState = new DelegateState();
    public GraphCursor cursor;
    public int[] slots;
    public PendingMap pending;
}
