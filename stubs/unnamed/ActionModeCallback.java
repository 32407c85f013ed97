// Stand-in for AppCompatDelegateImpl.ActionModeCallbackWrapperV9: passes mode events to the wrapped callback.
package unnamed;

public final class ActionModeCallback {
    public final SupportActionModeCallback wrapped;

    public ActionModeCallback(SupportActionModeCallback wrapped) { this.wrapped = wrapped; }

    public boolean onPrepareActionMode(ActionModeCompat mode, MenuBuilder menu) { return wrapped.onPrepareActionMode(mode, menu); }

    public void onDestroyActionMode(ActionModeCompat mode) { wrapped.onDestroyActionMode(mode); }
}
