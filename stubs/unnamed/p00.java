// Stand-in for io.flutter.embedding.engine.FlutterEngine: c = its DartExecutor, whose messenger p holds the
// channels; engine = its renderer; no Dart runs.
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashSet;

public final class p00 {
    // Next engine id handed to FlutterJNI.spawn.
    public static long y = 1;
    public final Context context;
    public final FlutterJNI flutterJNI;
    public final fo c;
    public final Renderer engine;
    public final NavigationChannel navigationChannel;
    public final d21 platformViews;
    public final HashSet<Object> engineLifecycleListeners = new HashSet<>();

    public p00(Context context, FlutterJNI flutterJNI, d21 platformViews, boolean automaticallyRegisterPlugins,
               boolean waitForRestorationData) {
        this.context = context;
        this.flutterJNI = flutterJNI != null ? flutterJNI : new FlutterJNI();
        this.flutterJNI.attachToNative();
        this.c = new fo(new k32());
        this.engine = new Renderer(this.flutterJNI);
        this.navigationChannel = new NavigationChannel(new op0(c, "flutter/navigation", ut.w));
        this.platformViews = platformViews;
        y++;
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

        public NavigationChannel(op0 channel) {
            this.channel = channel;
        }
    }
}
