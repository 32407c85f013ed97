package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A runtime-registered receiver that hands its one broadcast to a manifest receiver (kind 1: BootReceiver after USER_UNLOCKED). */
public final class ResultReceiverAdapter extends BroadcastReceiver {
    public final int kind;
    public final BroadcastReceiver target;

    public ResultReceiverAdapter(int kind, BroadcastReceiver target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // One unlock is enough: unregister first so a failing target can't leave it registered.
        try {
            context.unregisterReceiver(this);
        } catch (RuntimeException ignored) {
        }
        target.onReceive(context, intent);
    }
}
