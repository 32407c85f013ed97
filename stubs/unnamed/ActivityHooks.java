// Stand-in for androidx.lifecycle.ReportFragment.injectIfNeededIn: it reports lifecycle events to activities that
// own a Lifecycle. The activities of this app extend android.app.Activity and own none, so none gets a report.
package unnamed;

import android.app.Activity;

public final class ActivityHooks {
    public static void onCreated(Activity activity) {
    }
}
