// Stand-in for androidx.appcompat.view.menu.MenuItemWrapperICS: hands listeners the platform view of an item.
package unnamed;

import android.view.MenuItem;

public final class MenuWrapper {
    // Items here are already platform MenuItems, so they are handed on as they are.
    public MenuItem wrapItem(MenuItem item) { return item; }
}
