/*
 * Constant state that wraps another drawable's state. Each newDrawable variant asks the wrapped
 * state for a drawable, casts it to VectorDrawable and sets it as the delegate of a fresh
 * VectorDrawableImpl, so every copy comes back wrapped. Theme support and changing configurations
 * come straight from the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class WrappedVectorState extends Drawable.ConstantState {
    public final Drawable.ConstantState wrappedState;

    public WrappedVectorState(Drawable.ConstantState state) {
        this.wrappedState = state;
    }

    @Override
    public final Drawable newDrawable() {
        VectorDrawableWrapper wrapper = new VectorDrawableImpl();
        // The cast throws ClassCastException if the wrapped state yields anything other than a
        // VectorDrawable.
        wrapper.delegateDrawable = (VectorDrawable) this.wrappedState.newDrawable();
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        VectorDrawableWrapper wrapper = new VectorDrawableImpl();
        wrapper.delegateDrawable = (VectorDrawable) this.wrappedState.newDrawable(resources);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        VectorDrawableWrapper wrapper = new VectorDrawableImpl();
        wrapper.delegateDrawable = (VectorDrawable) this.wrappedState.newDrawable(resources, theme);
        return wrapper;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.wrappedState.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.wrappedState.getChangingConfigurations();
    }
}
