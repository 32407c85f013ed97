/*
 * Launches constraint tracking for one work spec: the tracker, spec and listener go into a
 * coroutine block launched in a scope built from the dispatcher.
 */
package unnamed;

public abstract class ConstraintTrackers {

    public static final String TAG = LogUtil.tagWithPrefix("WorkConstraintsTracker");

    public static final JobHandle launch(WorkConstraintsTracker reader, WorkSpecRecord spec, CoroutineDispatcher scope, ConstraintsListener callback) {
        return CoroutineLauncher.launch(ScopeProvider.scopeOf(scope), null, null, new CoroutineBlock(reader, spec, callback, null, 11), 3);
    }
}
