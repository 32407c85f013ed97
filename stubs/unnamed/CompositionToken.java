// Stand-in for androidx.compose.runtime.CompositionImpl as passed to a nested composer read (identity only).
package unnamed;

public final class CompositionToken {
}
