/*
 * Responds to touch-exploration changes from AccessibilityManager by updating the owner object and
 * the host view's draw flag. Nothing happens while owner.t is set. When exploration turns off, the
 * owner's stored focus node, if any, is cleared after a call using its id. If a change listener is
 * registered, the host view's willNotDraw flag is then recomputed.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManager accessibilityManager;
    public final io.flutter.view.a owner;

    public TouchExplorationListener(io.flutter.view.a owner, AccessibilityManager accessibilityManager) {
        this.owner = owner;
        this.accessibilityManager = accessibilityManager;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        io.flutter.view.a owner = this.owner;
        if (owner.t) {
            return;
        }
        if (!touchExplorationEnabled) {
            owner.k(false);
            FocusNode focusNode = owner.o;
            if (focusNode != null) {
                owner.h(focusNode.id, 256);
                owner.o = null;
            }
        }
        OnAccessibilityChangeListener callback = owner.r;
        if (callback != null) {
            boolean isEnabled = this.accessibilityManager.isEnabled();
            HostView renderHost = callback.host;
            // With software rendering on, the view is set to draw regardless of the accessibility
            // state.
            if (renderHost.attachment.engine.jni.getIsSoftwareRenderingEnabled()) {
                renderHost.setWillNotDraw(false);
            } else {
                // Drawing is skipped only when accessibility and touch exploration are both off:
                // false and false give willNotDraw true, and either being true gives false.
                renderHost.setWillNotDraw(!isEnabled && !touchExplorationEnabled);
            }
        }
    }
}
