// Stand-in for AccessibilityNodeInfoCompat.AccessibilityActionCompat: wraps a platform accessibility action.
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public final AccessibilityNodeInfo.AccessibilityAction action;

    public AccessibilityActionCompat(int id, CharSequence label) {
        this.action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
    }

    public int getId() { return action.getId(); }
}
