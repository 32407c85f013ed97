// Stand-in for androidx.fragment.app.Fragment: a piece of an activity with its own lifecycle.
package unnamed;

import android.content.Context;

public class Component implements LifecycleHolder {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public Context context;

    @Override public LifecycleRegistry getProvider() { return lifecycleRegistry; }

    public Context getContext() { return context; }
}
