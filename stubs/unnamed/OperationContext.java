// Stand-in for androidx.compose.runtime.changelist.OperationErrorContext: the source trace attached to a failing command.
package unnamed;

import java.util.List;

public interface OperationContext {
    // Trace frames from the given slot offset up (null: from the top).
    List segmentsFrom(Integer offset);
}
