package unnamed;

import android.content.Context;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE;

    public PackageManagerWrapper holder;

    static {
        DatabaseHolder databaseHolder = new DatabaseHolder();
        databaseHolder.holder = null;
        INSTANCE = databaseHolder;
    }

    /** Lazily creates the shared holder, preferring the application context. */
    public static PackageManagerWrapper get(Context context) {
        DatabaseHolder instance = DatabaseHolder.INSTANCE;
        PackageManagerWrapper holder;
        // Locking INSTANCE makes concurrent first calls create only one PackageManagerWrapper. Contexts
        // passed on later calls are ignored.
        synchronized (instance) {
            if (instance.holder == null) {
                // The application context is preferred, with a fallback to the given context when
                // getApplicationContext returns null.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                instance.holder = new PackageManagerWrapper(appContext, '\0');
            }
            holder = instance.holder;
        }
        return holder;
    }
}
