// Stand-in for androidx.appcompat.widget.ActionMenuPresenter: shows a menu's overflow items as a platform popup at an anchor view.
package unnamed;

import android.view.View;
import android.widget.PopupMenu;
import java.util.ArrayList;

public final class PopupHelper {
    public final View anchor;
    public final ArrayList<CharSequence> overflowTitles = new ArrayList<>();
    public PopupMenu popup;

    public PopupHelper(View anchor) { this.anchor = anchor; }

    public boolean showOverflowMenu() {
        if (anchor == null || overflowTitles.isEmpty() || anchor.getWindowToken() == null) return false;
        popup = new PopupMenu(anchor.getContext(), anchor);
        for (CharSequence title : overflowTitles) popup.getMenu().add(title);
        popup.show();
        return true;
    }
}
