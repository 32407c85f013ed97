// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader: no native library or Dart snapshot to load here;
// it records where the bundle would be and when initialization is complete.
package unnamed;

import android.content.Context;

public final class FlutterLoader {
    public boolean initialized;
    public AppInfo e;

    public void startInitialization(Context context) {
        if (e == null) {
            e = new AppInfo(context.getApplicationInfo().dataDir + "/flutter_assets");
        }
    }

    public void ensureInitializationComplete(Context context, String[] args) {
        if (e == null) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        initialized = true;
    }

    // Stand-in for io.flutter.embedding.engine.loader.FlutterApplicationInfo.
    public static final class AppInfo {
        public final String bundlePath;

        public AppInfo(String bundlePath) {
            this.bundlePath = bundlePath;
        }
    }
}
