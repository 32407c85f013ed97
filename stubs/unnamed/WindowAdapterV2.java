// Stand-in for androidx.window's ExtensionWindowBackendApi2: one extension listener per context, shared by that context's consumers.
package unnamed;

import android.content.Context;
import androidx.window.extensions.layout.WindowLayoutComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class WindowAdapterV2 implements LayoutSource {
    public final WindowLayoutComponent component;
    public final HashMap<Context, Consumer<List>> listeners = new HashMap<>();
    public final HashMap<Context, ArrayList<ResultConsumer>> consumers = new HashMap<>();
    public final HashMap<ResultConsumer, Context> contexts = new HashMap<>();

    public WindowAdapterV2(WindowLayoutComponent component) { this.component = component; }

    @Override
    public synchronized void provideContent(Context context, Executor executor, ResultConsumer callback) {
        contexts.put(callback, context);
        ArrayList<ResultConsumer> list = consumers.get(context);
        if (list != null) {
            // A consumer joining a context that is already listened to waits for the next change;
            // androidx's backend passes it the last known layout at once.
            list.add(callback);
            return;
        }
        ArrayList<ResultConsumer> fresh = new ArrayList<>();
        fresh.add(callback);
        consumers.put(context, fresh);
        Consumer<List> listener = features -> {
            LayoutInfo info = new LayoutInfo(features);
            ArrayList<ResultConsumer> targets;
            synchronized (this) { targets = new ArrayList<>(consumers.get(context)); }
            for (ResultConsumer target : targets) executor.execute(() -> target.accept(info));
        };
        listeners.put(context, listener);
        component.addWindowLayoutInfoListener(context, listener);
    }

    @Override
    public synchronized void cancel(ResultConsumer callback) {
        Context context = contexts.remove(callback);
        if (context == null) return;
        ArrayList<ResultConsumer> list = consumers.get(context);
        list.remove(callback);
        if (list.isEmpty()) {
            consumers.remove(context);
            component.removeWindowLayoutInfoListener(listeners.remove(context));
        }
    }
}
