// Stand-in for androidx.window.extensions.layout.WindowLayoutComponent (device library): reports a context's display features.
package androidx.window.extensions.layout;

import android.content.Context;
import java.util.List;
import java.util.function.Consumer;

public interface WindowLayoutComponent {
    void addWindowLayoutInfoListener(Context context, Consumer<List> consumer);

    void removeWindowLayoutInfoListener(Consumer<List> consumer);
}
