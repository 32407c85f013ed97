// Stand-in for io.flutter.embedding.android.FlutterView: attachment = the engine it shows.
package unnamed;

import android.content.Context;
import android.view.View;

public final class HostView extends View {
    public FlutterEngine attachment;

    public HostView(Context context) {
        super(context);
    }
}
