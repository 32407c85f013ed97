/*
 * Action mode shown in the ActionBarWrapper's context view. Title, subtitle and custom view are
 * forwarded to that view, and menu events are passed to the callback. The mode is live only while
 * actionBar.actionMode is this object, so finish and invalidate do nothing otherwise. finish
 * clears the callback; after that, item selections return false and menu changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeCompat implements ActionMenuCallback {
    public final ActionBarWrapper actionBar;
    public final Context context;
    public final MenuBuilder menu;
    public WeakReference customViewRef;
    public ActionModeCallback callback;

    public ToolbarActionMode(ActionBarWrapper abw, Context ctx, ActionModeCallback listener) {
        this.actionBar = abw;
        this.context = ctx;
        this.callback = listener;

        MenuBuilder appCompatMenu = new MenuBuilder(ctx);
        appCompatMenu.mDefaultShowAsAction = 1;
        this.menu = appCompatMenu;

        // The menu reports selections and changes back to this object through onMenuItemSelected
        // and onMenuChanged.
        appCompatMenu.mCallback = this;
    }

    @Override
    public final void finish() {
        ActionBarWrapper actionBarWrapper = this.actionBar;
        // Only the mode currently registered on the wrapper can finish, so calling finish on a
        // stale mode does nothing.
        if (actionBarWrapper.actionMode != this) return;

        // When deferDestroy is set, this mode and its callback are stored on the wrapper instead
        // of the destroy callback running now.
        if (actionBarWrapper.deferDestroy) {
            actionBarWrapper.deferredDestroyActionMode = this;
            actionBarWrapper.deferredModeDestroyCallback = this.callback;
        } else {
            this.callback.onDestroyActionMode(this);
        }
        // The callback is cleared only after it has been handed off or called; from then on,
        // onMenuItemSelected returns false and onMenuChanged returns early.
        this.callback = null;

        actionBarWrapper.animateToMode(false);
        ActionBarContextView actionBarContextView = actionBarWrapper.contextView;
        if (actionBarContextView.u == null) {
            actionBarContextView.e();
        }

        // Restores the wrapper's hide-on-scroll setting, then unregisters this mode so later
        // finish and invalidate calls do nothing.
        actionBarWrapper.overlayLayout.setHideOnContentScrollEnabled(actionBarWrapper.hideOnContentScroll);
        actionBarWrapper.actionMode = null;
    }

    @Override
    public final View getCustomView() {
        // The view is held weakly, so this returns null if none was set or it has been collected.
        View view = null;
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            view = (View) weakReference.get();
        }
        return view;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final SupportMenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBar.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBar.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        ActionBarWrapper actionBarWrapper = this.actionBar;
        if (actionBarWrapper.actionMode != this) return;

        MenuBuilder menuBuilder = this.menu;
        // Changes made in onPrepareActionMode are batched while dispatch is stopped. The finally
        // block restarts dispatch even if the callback throws.
        menuBuilder.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menuBuilder);
        } finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBar.contextView.C;
    }

    @Override
    public final void setCustomView(View customView) {
        this.actionBar.contextView.setCustomView(customView);
        this.customViewRef = new WeakReference(customView);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBar.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBar.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The hint is kept on this mode as well as pushed to the view.
        this.titleOptionalHint = titleOptional;
        this.actionBar.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final void setSubtitle(int resId) {
        // The resource is resolved through the wrapper's context, not this mode's context.
        this.setSubtitle(this.actionBar.context.getResources().getString(resId));
    }

    @Override
    public final void setTitle(int resId) {
        this.setTitle(this.actionBar.context.getResources().getString(resId));
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        ActionModeCallback androidCallback = this.callback;
        // The callback's wrapped object must be a SupportActionModeCallback. After finish, no item is
        // handled.
        return androidCallback != null && ((SupportActionModeCallback) androidCallback.wrapped).onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuChanged(MenuBuilder menu) {
        if (this.callback == null) return;

        this.invalidate();
        // After the menu is prepared again, the context view's popup helper, if there is one,
        // shows the overflow menu.
        PopupHelper popupHelper = this.actionBar.contextView.n;
        if (popupHelper != null) {
            popupHelper.showOverflowMenu();
        }
    }
}
