// Stand-in for io.flutter.embedding.engine.FlutterEngine: its DartExecutor's messenger holds the channels;
// engine = its renderer; no Dart runs.
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashSet;

public final class FlutterEngine {
    // Next engine id handed to FlutterJNI.spawn.
    public static long nextEngineId = 1;
    public final Context context;
    public final FlutterJNI flutterJNI;
    public final DartExecutor dartExecutor;
    public final Renderer engine;
    public final NavigationChannel navigationChannel;
    public final PlatformViewsController platformViews;
    public final HashSet<Object> engineLifecycleListeners = new HashSet<>();

    /**
     * Ignores automaticallyRegisterPlugins and waitForRestorationData, so no plugins register and
     * no restoration data is awaited, unlike FlutterEngine.
     */
    public FlutterEngine(Context context, FlutterJNI flutterJNI, PlatformViewsController platformViews, boolean automaticallyRegisterPlugins,
               boolean waitForRestorationData) {
        this.context = context;
        this.flutterJNI = flutterJNI != null ? flutterJNI : new FlutterJNI();
        // Attaches without FlutterEngine's check for a FlutterJNI that is already attached.
        this.flutterJNI.attachToNative();
        this.dartExecutor = new DartExecutor(new DartMessenger());
        this.engine = new Renderer(this.flutterJNI);
        this.navigationChannel = new NavigationChannel(new MethodChannel(dartExecutor, "flutter/navigation", JSONMethodCodec.INSTANCE));
        this.platformViews = platformViews;
        nextEngineId++;
    }

    // Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer.
    public static final class Renderer {
        public final FlutterJNI jni;

        public Renderer(FlutterJNI jni) {
            this.jni = jni;
        }
    }

    // Stand-in for io.flutter.embedding.engine.systemchannels.NavigationChannel.
    public static final class NavigationChannel {
        public final Object channel;

        public NavigationChannel(MethodChannel channel) {
            this.channel = channel;
        }
    }
}
