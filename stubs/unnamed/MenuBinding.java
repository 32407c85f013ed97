// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo: a shown submenu level.
package unnamed;

public final class MenuBinding {
    public final MenuBuilder menuPresenter;

    public MenuBinding(MenuBuilder menu) { this.menuPresenter = menu; }
}
