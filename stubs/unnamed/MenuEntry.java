// Stand-in for androidx.appcompat.view.menu.MenuItemImpl: an item that may be disabled, open a submenu, or run an action.
package unnamed;

public final class MenuEntry {
    public boolean enabled = true;
    public MenuBuilder subMenu;
    public Runnable action;

    public boolean isEnabled() { return enabled; }

    public boolean hasSubMenu() { return subMenu != null; }

    public boolean invoke() {
        if (action == null) return false;
        action.run();
        return true;
    }
}
