// Stand-in for androidx.window.layout.adapter.WindowBackend: sends a context's window layout to registered consumers.
package unnamed;

import android.content.Context;
import java.util.concurrent.Executor;

public interface LayoutSource {
    void provideContent(Context context, Executor executor, ResultConsumer callback);

    void cancel(ResultConsumer callback);
}
