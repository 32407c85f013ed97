/*
 * Blocks the host view's draw passes until the gate is ready, then unregisters itself once.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class FramePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	public final DrawGate holder;
	public final HostView view;

	public FramePreDrawListener(DrawGate holder, HostView view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public final boolean onPreDraw() {
		final DrawGate holder = this.holder;
		// Clearing pending after the removal keeps later ready frames from trying to detach again.
		if (holder.ready && holder.pending != null) {
			this.view.getViewTreeObserver().removeOnPreDrawListener(this);
			holder.pending = null;
		}
		// Returning false cancels this draw pass, so frames stay held back while the gate is not
		// ready.
		return holder.ready;
	}
}
