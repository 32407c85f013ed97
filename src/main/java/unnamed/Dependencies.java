package unnamed;

import android.content.Context;

/**
 * Holds the context, FlutterEngine store and BinaryMessenger handler as given.
 */
public final class Dependencies {
    public final Context context;
    public final FlutterEngine store;
    public final BinaryMessenger handler;

    public Dependencies(Context context, FlutterEngine store, BinaryMessenger handler) {
        this.context = context;
        this.store = store;
        this.handler = handler;
    }
}
