/*
 * Adapts a menu click to one of two targets, chosen by kind. With kind 1 it forwards the click to
 * a listener, passing the item wrapped by MenuWrapper. With kind 0 it calls a Method reflectively
 * on listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {
    public Object listener;
    public Object target;
    public final int kind;
    public static final Class[] MENU_ITEM_PARAMS = {MenuItem.class};

    public MenuItemClickAdapter(MenuWrapper target, MenuItem.OnMenuItemClickListener listener) {
        this.kind = 1;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean booleanValue;
        if (this.kind != 0) {
            return ((MenuItem.OnMenuItemClickListener) this.listener).onMenuItemClick(((MenuWrapper) this.target).wrapItem(menuItem));
        }
        Object obj = this.listener;
        Method method = (Method) this.target;
        try {
            // A method returning boolean decides whether the click was handled; any other return
            // type counts as handled. Any exception goes to StringFormat.handle and the click
            // reports false.
            if (method.getReturnType() == Boolean.TYPE) {
                booleanValue = ((Boolean) method.invoke(obj, menuItem)).booleanValue();
            } else {
                method.invoke(obj, menuItem);
                booleanValue = true;
            }
            return booleanValue;
        } catch (Exception e) {
            StringFormat.handle(e);
            return false;
        }
    }

    /**
     * Kind 0 expects target to hold a Method and listener to hold its receiver; both stay null
     * until assigned.
     */
    public MenuItemClickAdapter() {
        this.kind = 0;
    }
}
