package unnamed;

import android.content.Context;

/** A yes/no question BootPolicy asks about the app's stored state. */
public final class BootProbe implements ResultBlock {
    public final Context context;
    public final int kind;

    public BootProbe(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // The quick-add notification setting, as QuickAddReceiver reads it.
                return context.getSharedPreferences("FlutterSharedPreferences", 0)
                        .getBoolean("flutter.quickAddNotification", false);
            default:
                // The workmanager plugin keeps the Dart callback handle here once one is registered.
                return context.getSharedPreferences("flutter_workmanager_plugin", 0)
                        .getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L) != -1L;
        }
    }
}
