// Stand-in for androidx.fragment.app.FragmentActivity (with ComponentActivity): an activity with a lifecycle, fragments and a result registry.
package unnamed;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends Activity implements LifecycleHolder {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final ResultRegistry resultRegistry = new ResultRegistry();
    public final ArrayList<Component> fragments = new ArrayList<>();

    @Override public LifecycleRegistry getProvider() { return lifecycleRegistry; }

    public List<Component> getChildManager() { return fragments; }

    // Moves every fragment that is started or later down to CREATED; true if any moved.
    public static boolean markCreated(List<Component> fragments) {
        boolean changed = false;
        for (Component fragment : fragments) {
            if (fragment.lifecycleRegistry.state.compareTo(LifecycleState.STARTED) >= 0) {
                fragment.lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
                changed = true;
            }
        }
        return changed;
    }
}
