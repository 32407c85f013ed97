// Stand-in for io.flutter.embedding.engine.systemchannels.AccessibilityChannel: jni = the engine's FlutterJNI.
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public final class SemanticsChannel {
    public final Object jni;

    public SemanticsChannel(FlutterJNI jni) {
        this.jni = jni;
    }
}
