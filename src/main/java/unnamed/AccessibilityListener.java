/*
 * Relays accessibility on/off changes to the engine's semantics flag through FlutterJNI. Then, if
 * a change listener is attached, it recomputes whether the host view may skip drawing. Every
 * collaborator is reached through the view given at construction.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

public final class AccessibilityListener implements AccessibilityManager.AccessibilityStateChangeListener {

	public final io.flutter.view.a view;

	public AccessibilityListener(io.flutter.view.a operator) {
		this.view = operator;
	}

	@Override
	public final void onAccessibilityStateChanged(boolean enabled) {
		final io.flutter.view.a operator = view;
		final SemanticsChannel engine = operator.b;
		if (operator.t) return;

		if (enabled) {
			((FlutterJNI) engine.jni).setSemanticsEnabled(true);
		} else {
			operator.k(false);
			((FlutterJNI) engine.jni).setSemanticsEnabled(false);
		}

		final OnAccessibilityChangeListener holder = operator.r;
		if (holder != null) {
			final boolean touchExplorationEnabled = operator.c.isTouchExplorationEnabled();
			final HostView flutterView = (HostView) holder.host;
			// Software rendering forces drawing on, whatever the accessibility state.
			if (flutterView.attachment.engine.jni.getIsSoftwareRenderingEnabled()) {
				flutterView.setWillNotDraw(false);
			} else {
				// Drawing is skipped only when both are off: enabled false and touch exploration
				// false give true, and either one on gives false.
				final boolean willNotDraw = !(enabled || touchExplorationEnabled);
				flutterView.setWillNotDraw(willNotDraw);
			}
		}
	}
}
