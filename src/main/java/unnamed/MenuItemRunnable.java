package unnamed;

/**
 * Runs a deferred menu action: it first refreshes the bound menu, if there is one, then performs
 * the item's action.
 */
public final class MenuItemRunnable implements Runnable {
    public final ResultCallback3 owner;
    public final MenuBinding menuItem;
    public final MenuEntry item;
    public final MenuBuilder presenter;

    public MenuItemRunnable(ResultCallback3 owner, MenuBinding binding, MenuEntry item, MenuBuilder menu) {
        this.owner = owner;
        this.menuItem = binding;
        this.item = item;
        this.presenter = menu;
    }

    @Override
    public final void run() {
        // owner.value must be a MenuWindow, or this cast throws.
        MenuWindow window = (MenuWindow) this.owner.value;
        MenuBinding binding = this.menuItem;
        if (binding != null) {
            // The window is flagged while the bound menu is updated.
            window.updating = true;
            binding.menuPresenter.close(false);
            window.updating = false;
        }
        // The action runs only after the binding update, and only for an enabled item that has a
        // submenu.
        if (this.item.isEnabled() && this.item.hasSubMenu()) this.presenter.performItemAction(this.item, null, 4);
    }
}
