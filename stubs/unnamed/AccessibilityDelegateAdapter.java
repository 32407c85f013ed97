// Stand-in for AccessibilityDelegateCompat.AccessibilityDelegateAdapter: the platform delegate that routes to a compat delegate.
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Forwards only three callbacks, unlike the androidx adapter, which forwards the rest and adds
 * ViewCompat node state.
 */
public final class AccessibilityDelegateAdapter extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat compat;

    public AccessibilityDelegateAdapter(AccessibilityDelegateCompat compat) { this.compat = compat; }

    @Override public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.dispatchInitializeAccessibilityEvent(host, event);
    }

    @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        compat.dispatchInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
    }

    @Override public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return compat.dispatchPerformAccessibilityAction(host, action, args);
    }
}
