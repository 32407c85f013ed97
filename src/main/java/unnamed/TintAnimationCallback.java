/*
 * Animation callback that keeps an animated drawable tinted like the host view's icon tint; when
 * no tint is set, both hooks leave the drawable alone.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {
    public final TintedIconController host;

    public TintAnimationCallback(TintedIconController controller) {
        this.host = controller;
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList colorStateList = this.host.view.iconTint;
        if (colorStateList != null) {
            // At the end of the animation the whole tint list is restored, so the drawable follows
            // later state changes.
            drawable.setTintList(colorStateList);
        }
    }

    @Override // android.graphics.drawable.Animatable2.AnimationCallback
    public final void onAnimationStart(Drawable drawable) {
        TintableView tintableView = this.host.view;
        ColorStateList colorStateList = tintableView.iconTint;
        if (colorStateList != null) {
            // During the animation one fixed color is used, picked for the view's current drawable
            // state, or the list's default color when no state matches.
            drawable.setTint(colorStateList.getColorForState(tintableView.drawableState, colorStateList.getDefaultColor()));
        }
    }
}
