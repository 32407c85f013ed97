package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen turned on: a quiet health check of the running payments graph, if there is one. */
public final class PowerStateListener extends BroadcastReceiver {
    public final Context context;

    public PowerStateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final PaymentsGraph graph = PolicyCodec.cachedGraph;
        if (graph != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            graph.postJob(new ResultBlock() {
                public Object get() {
                    graph.tickHelper.postHealthNotifications(true);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
