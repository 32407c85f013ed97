// Stand-in for AccessibilityNodeInfoCompat.AccessibilityActionCompat: wraps a platform accessibility action and the
// command that performs it.
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    /** Stand-in for AccessibilityViewCommand. */
    public interface Command {
        boolean perform(View view, Bundle arguments);
    }

    public final AccessibilityNodeInfo.AccessibilityAction action;
    public final Command command;

    public AccessibilityActionCompat(int id, CharSequence label) {
        this(id, label, null);
    }

    public AccessibilityActionCompat(int id, CharSequence label, Command command) {
        this.action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        this.command = command;
    }

    public int getId() { return action.getId(); }

    // An action without a command is not handled, so the caller falls back to the platform.
    public boolean perform(View view, Bundle arguments) {
        return command != null && command.perform(view, arguments);
    }
}
