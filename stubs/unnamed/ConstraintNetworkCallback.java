// Stand-in for WorkManager's NetworkRequestConstraintController callback, registered while a network constraint is tracked.
package unnamed;

import android.net.ConnectivityManager;

public final class ConstraintNetworkCallback extends ConnectivityManager.NetworkCallback {
}
