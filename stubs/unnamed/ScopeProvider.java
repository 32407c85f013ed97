// Stand-in for kotlinx.coroutines.CoroutineScope: the context launched coroutines inherit.
package unnamed;

public interface ScopeProvider {
    CoroutineContext getScopeContext();

    // CoroutineScope(context): the context, with a new Job when it has none, so the scope can be cancelled.
    static ScopeProvider scopeOf(CoroutineContext context) {
        CoroutineContext scope = context.get(JobHandle.KEY) != null ? context : context.plus(new JobHolder(true));
        return () -> scope;
    }
}
