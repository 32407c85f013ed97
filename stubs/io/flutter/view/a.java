// Stand-in for io.flutter.view.AccessibilityBridge: b = its AccessibilityChannel, c = the AccessibilityManager,
// r = the view's accessibility-change listener, o = the node under touch exploration, t = released.
package io.flutter.view;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

import unnamed.FocusNode;
import unnamed.OnAccessibilityChangeListener;
import unnamed.SemanticsChannel;

public final class a {
    public final View rootView;
    public final SemanticsChannel b;
    public final AccessibilityManager c;
    public OnAccessibilityChangeListener r;
    public FocusNode o;
    public boolean t;
    public boolean accessibleNavigation;

    public a(View rootView, SemanticsChannel channel, AccessibilityManager manager) {
        this.rootView = rootView;
        this.b = channel;
        this.c = manager;
    }

    // setAccessibleNavigation
    public void k(boolean on) {
        accessibleNavigation = on;
        l();
    }

    // sendLatestAccessibilityFlagsToFlutter: accessible navigation (bit 1), bold text (8) and high contrast (32).
    public void l() {
        if (t) return;
        int flags = accessibleNavigation ? 1 : 0;
        Context context = rootView.getContext();
        if (Build.VERSION.SDK_INT >= 31 && context.getResources().getConfiguration().fontWeightAdjustment >= 300) flags |= 8;
        if (Build.VERSION.SDK_INT >= 34) {
            UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiMode != null && uiMode.getContrast() > 0f) flags |= 32;
        }
        ((FlutterJNI) b.jni).setAccessibilityFeatures(flags);
    }

    // sendAccessibilityEvent for a virtual view; nothing goes out while accessibility is off.
    public void h(int virtualViewId, int eventType) {
        if (!c.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootView.getContext().getPackageName());
        event.setSource(rootView, virtualViewId);
        c.sendAccessibilityEvent(event);
    }
}
