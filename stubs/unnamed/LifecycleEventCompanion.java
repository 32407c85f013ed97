// Stand-in for androidx.lifecycle.Lifecycle.Event.Companion: the event that moves up to a state.
package unnamed;

public final class LifecycleEventCompanion {
    public LifecycleEvent upTo(LifecycleState state) {
        switch (state) {
            case CREATED: return LifecycleEvent.ON_CREATE;
            case STARTED: return LifecycleEvent.ON_START;
            case RESUMED: return LifecycleEvent.ON_RESUME;
            default: return null;
        }
    }
}
