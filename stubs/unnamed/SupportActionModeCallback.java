// Stand-in for androidx.appcompat.view.ActionMode.Callback: the app's handler of an action mode's menu.
package unnamed;

import android.view.MenuItem;

public interface SupportActionModeCallback {
    boolean onActionItemClicked(ActionModeCompat mode, MenuItem item);

    boolean onPrepareActionMode(ActionModeCompat mode, MenuBuilder menu);

    void onDestroyActionMode(ActionModeCompat mode);
}
