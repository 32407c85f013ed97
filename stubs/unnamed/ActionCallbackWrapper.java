// Stand-in for androidx.core.widget.TextViewCompat.OreoCallback: wraps a TextView's selection action mode callback.
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public final class ActionCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback delegate;
    public final TextView textView;

    public ActionCallbackWrapper(ActionMode.Callback delegate, TextView textView) {
        this.delegate = delegate;
        this.textView = textView;
    }

    @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return delegate.onCreateActionMode(mode, menu); }

    /**
     * Only delegates; the androidx callback first rebuilds the process-text menu items on some API
     * levels.
     */
    @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return delegate.onPrepareActionMode(mode, menu); }

    @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return delegate.onActionItemClicked(mode, item); }

    @Override public void onDestroyActionMode(ActionMode mode) { delegate.onDestroyActionMode(mode); }
}
