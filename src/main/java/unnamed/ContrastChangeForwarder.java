/*
 * Forwards each system contrast change from UiModeManager to the wrapped view by calling its l
 * method, ignoring the new contrast value.
 */
package unnamed;

import android.app.UiModeManager;

public final class ContrastChangeForwarder implements UiModeManager.ContrastChangeListener, CollectionSupplier {
    public final io.flutter.view.a view;

    public ContrastChangeForwarder(io.flutter.view.a view) {
        this.view = view;
    }

    @Override
    public final void onContrastChanged(float f) {
        this.view.l();
    }
}
