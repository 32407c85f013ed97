// Stand-in for androidx.compose.runtime.SlotReader: a read position in a slot table.
package unnamed;

public final class GraphCursor {
    public final SlotEditor table;
    public int currentGroup;

    public GraphCursor(SlotEditor table) { this.table = table; }
}
