// Stand-in for androidx.lifecycle.LifecycleRegistry: the current state of an owner and the listeners told of each event.
package unnamed;

import java.util.ArrayList;

public final class LifecycleRegistry {
    public final LifecycleHolder owner;
    public final ArrayList<StateChangeListener> listeners = new ArrayList<>();
    public LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleRegistry(LifecycleHolder owner) { this.owner = owner; }

    public void register(StateChangeListener listener) { listeners.add(listener); }

    public void unregister(StateChangeListener listener) { listeners.remove(listener); }

    public void handleEvent(LifecycleEvent event) {
        state = event.getTargetState();
        for (StateChangeListener listener : new ArrayList<>(listeners)) listener.onStateChanged(owner, event);
    }
}
