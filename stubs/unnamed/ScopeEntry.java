// Stand-in for androidx.compose.runtime.RecomposeScopeImpl: a recompose scope, detached from its owner on release.
package unnamed;

public final class ScopeEntry {
    public Object owner;

    public void release() { owner = null; }
}
