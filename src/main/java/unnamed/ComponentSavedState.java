/*
 * Supplies a saved-state Bundle for a HostActivity, with kind choosing what is saved. Kind 0
 * records the owner's result registry; any other value repeats markCreated on the child manager,
 * sends ON_STOP to the owner's lifecycle and returns an empty Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ComponentSavedState implements SavedStateSupplier {

    public final int kind;
    public final HostActivity owner;

    public ComponentSavedState(HostActivity fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final Bundle saveState() {
        int kind = this.kind;
        HostActivity owner = this.owner;
        switch (kind) {
            case 0: {
                Bundle bundle = new Bundle();
                ResultRegistry registry = owner.resultRegistry;
                LinkedHashMap keysToCodes = registry.keysToCodes;
                // Both lists come from the same LinkedHashMap in its iteration order, so index i
                // of the codes pairs with index i of the keys.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(keysToCodes.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keysToCodes.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
                return bundle;
            }
            default:
                // Repeat until no further state change is reported.
                while (HostActivity.markCreated(owner.getChildManager())) {
                }
                // ON_STOP is sent only once the loop above has ended.
                owner.lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
                return new Bundle();
        }
    }
}
