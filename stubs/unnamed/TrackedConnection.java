// Stand-in for Play services' tracked ServiceConnection, bound and unbound through ConnectionTracker.
package unnamed;

import android.content.ServiceConnection;

public interface TrackedConnection extends ServiceConnection {
}
