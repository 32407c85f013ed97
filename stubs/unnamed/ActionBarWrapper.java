// Stand-in for androidx.appcompat.app.WindowDecorActionBar: the action bar a ToolbarActionMode runs in.
package unnamed;

import android.content.Context;
import android.view.View;
import androidx.appcompat.widget.ActionBarContextView;

public final class ActionBarWrapper {
    public final Context context;
    public final ActionBarContextView contextView;
    public final OverlayLayout overlayLayout = new OverlayLayout();
    public final View actionBarView;
    public ActionModeCompat actionMode;
    public boolean deferDestroy;
    public ActionModeCompat deferredDestroyActionMode;
    public ActionModeCallback deferredModeDestroyCallback;
    public boolean hideOnContentScroll;

    public ActionBarWrapper(Context context, ActionBarContextView contextView, View actionBarView) {
        this.context = context;
        this.contextView = contextView;
        this.actionBarView = actionBarView;
    }

    // Shows the context view while a mode runs and the normal bar otherwise.
    public void animateToMode(boolean toActionMode) {
        contextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
        if (actionBarView != null) actionBarView.setVisibility(toActionMode ? View.INVISIBLE : View.VISIBLE);
    }

    // Stand-in for ActionBarOverlayLayout's hide-on-scroll setting.
    public static final class OverlayLayout {
        public boolean hideOnContentScroll;

        public void setHideOnContentScrollEnabled(boolean enabled) { hideOnContentScroll = enabled; }
    }
}
