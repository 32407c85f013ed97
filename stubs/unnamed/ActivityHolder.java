// Stand-in for SignInHubActivity's loader callbacks: the activity the sign-in result is delivered to.
package unnamed;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
