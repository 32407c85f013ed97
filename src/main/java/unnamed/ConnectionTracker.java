/*
 * Binds and unbinds service connections for callers. bind refuses a component whose package is
 * flagged stopped and logs a warning. When the package cannot be found, it goes ahead and binds
 * anyway. On API 29 and later, when an executor is given, it uses the executor-taking bindService
 * overload; otherwise it uses the classic one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object LOCK = new Object();
    public static volatile ConnectionTracker instance;

    public final void unbind(Context context, TrackedConnection connection) {
        // Unbinding a connection that is not bound, or that is already gone, raises one of these
        // exceptions; they are ignored, so unbind can be called more than once.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    public final boolean bind(Context context, String str, Intent intent, TrackedConnection connection, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((DatabaseHolder.get(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (executor == null) {
            executor = null;
        }
        // Both overloads receive the same flags; they differ only in how callbacks are delivered.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, connection, 4225);
        }
        return context.bindService(intent, 4225, executor, connection);
    }
}
