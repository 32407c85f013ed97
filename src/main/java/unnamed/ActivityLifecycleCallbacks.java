/*
 * Forwards each activity creation to ActivityHooks.onCreated; no other callback is overridden
 * here.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleCallbacks extends LifecycleCallbacksAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityHooks.onCreated(activity);
    }
}
