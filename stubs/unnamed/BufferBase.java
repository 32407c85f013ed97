// Stand-in for androidx.compose.runtime.changelist.OperationsDebugStringFormattable: the base of change lists.
package unnamed;

public abstract class BufferBase {
}
