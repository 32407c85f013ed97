// Stand-in for androidx.compose.runtime.CompositionContext: the parent context of a composition (only its type is used).
package unnamed;

public abstract class WorkerContext {
}
