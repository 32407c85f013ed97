// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup: flags that a submenu is being closed on purpose.
package unnamed;

public final class MenuWindow {
    public boolean updating;
}
