/*
 * Lifecycle events, each of which maps to the lifecycle state reached after it, except ON_ANY.
 */
package unnamed;

public enum LifecycleEvent
{
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public static final LifecycleEventCompanion Companion = new LifecycleEventCompanion();

    /**
     * Paired events lead to the same state: ON_STOP falls back to CREATED, as ON_CREATE reaches,
     * and ON_PAUSE falls back to STARTED. ON_ANY has no state and throws.
     */
    public final LifecycleState getTargetState()
    {
        LifecycleState state;
        switch (this)
        {
            case ON_CREATE:
            case ON_STOP:
                state = LifecycleState.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = LifecycleState.STARTED;
                break;
            case ON_RESUME:
                state = LifecycleState.RESUMED;
                break;
            case ON_DESTROY:
                state = LifecycleState.DESTROYED;
                break;
            default:
                throw new IllegalArgumentException(this + " has no target state");
        }

        return state;
    }
}
