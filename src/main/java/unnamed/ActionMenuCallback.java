/*
 * Receives notice when a MenuBuilder's menu changes or one of its items is selected.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionMenuCallback {
    void onMenuChanged(MenuBuilder menuBuilder);

    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);
}
