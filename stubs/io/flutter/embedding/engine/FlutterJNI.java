// Stand-in for io.flutter.embedding.engine.FlutterJNI: the engine's native side, here only its flags.
package io.flutter.embedding.engine;

import java.util.List;

public final class FlutterJNI {
    public boolean attached;
    public boolean semanticsEnabled;
    public boolean softwareRendering;
    public boolean surfaceControl;
    public int accessibilityFeatures;

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setSemanticsEnabled(boolean enabled) {
        semanticsEnabled = enabled;
    }

    // The dart:ui AccessibilityFeatures bits the platform reports.
    public void setAccessibilityFeatures(int flags) {
        accessibilityFeatures = flags;
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return softwareRendering;
    }

    public boolean IsSurfaceControlEnabled() {
        return surfaceControl;
    }

    // A spawned engine shares this one's (absent) VM, so it only needs this one attached.
    public FlutterJNI spawn(String entrypoint, String library, String initialRoute, List args, long engineId) {
        if (!attached) {
            throw new IllegalStateException("Spawn can only be called on an attached FlutterJNI");
        }
        FlutterJNI spawned = new FlutterJNI();
        spawned.attached = true;
        spawned.softwareRendering = softwareRendering;
        return spawned;
    }
}
