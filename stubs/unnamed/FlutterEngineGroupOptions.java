// Stand-in for io.flutter.embedding.engine.FlutterEngineGroup.Options: e = automatically register plugins,
// f = wait for restoration data.
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class FlutterEngineGroupOptions {
    public final Context context;
    public DartEntrypoint dartEntrypoint;
    public String initialRoute;
    public ArrayList dartEntrypointArgs;
    public boolean e = true;
    public boolean f;

    public FlutterEngineGroupOptions(Context context) {
        this.context = context;
    }
}
