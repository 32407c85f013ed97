// Stand-in for androidx.vectordrawable.graphics.drawable.VectorDrawableCompat on API 24+: delegates to the platform VectorDrawable.
package unnamed;

public final class VectorDrawableImpl extends VectorDrawableWrapper {
}
