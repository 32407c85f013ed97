package unnamed;

import android.content.Context;

/**
 * Holds the context, p00 store and zb handler as given.
 */
public final class Dependencies {
    public final Context context;
    public final p00 store;
    public final zb handler;

    public Dependencies(Context context, p00 store, zb handler) {
        this.context = context;
        this.store = store;
        this.handler = handler;
    }
}
