// Stand-in for androidx.appcompat.view.menu.MenuBuilder: menu state, its callback, batched change notices and item actions.
package unnamed;

import android.content.Context;

public final class MenuBuilder {
    public final Context context;
    public int mDefaultShowAsAction;
    public ActionMenuCallback mCallback;
    public boolean preventDispatch;
    public boolean changedWhilePrevented;
    public boolean closed;

    public MenuBuilder(Context context) { this.context = context; }

    public void onItemsChanged() {
        if (preventDispatch) changedWhilePrevented = true;
        else if (mCallback != null) mCallback.onMenuChanged(this);
    }

    public void stopDispatchingItemsChanged() {
        if (!preventDispatch) {
            preventDispatch = true;
            changedWhilePrevented = false;
        }
    }

    public void startDispatchingItemsChanged() {
        preventDispatch = false;
        if (changedWhilePrevented) {
            changedWhilePrevented = false;
            onItemsChanged();
        }
    }

    /**
     * Only sets closed; the androidx MenuBuilder also tells each of its presenters that the menu
     * closed.
     */
    public void close(boolean allMenusAreClosing) { closed = true; }

    // Flag 1 keeps the menu open after the action.
    public boolean performItemAction(MenuEntry item, PopupHelper presenter, int flags) {
        if (item == null || !item.isEnabled()) return false;
        boolean handled = item.invoke();
        if (item.hasSubMenu()) {
            item.subMenu.closed = false;
            if (presenter != null) handled |= presenter.showOverflowMenu();
            if (!handled) close(true);
        } else if (!handled || (flags & 1) == 0) {
            close(true);
        }
        return handled;
    }
}
