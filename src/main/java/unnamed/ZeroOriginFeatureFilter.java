package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

/**
 * Predicate over window display features: invoke casts its argument to SidecarDisplayFeature and
 * reports whether the feature's bounds start at the left or top edge. ZERO_ORIGIN is a shared
 * instance.
 */
public final class ZeroOriginFeatureFilter extends LambdaBase implements CommandHandler {
    public static final ZeroOriginFeatureFilter ZERO_ORIGIN = new ZeroOriginFeatureFilter(1);

    public ZeroOriginFeatureFilter(int i) {
        super(i);
    }

    public final Boolean isAtZeroOrigin(SidecarDisplayFeature sidecarDisplayFeature) {
        sidecarDisplayFeature.getClass();
        // Either edge is enough: left 0 with top 300 gives true, while left 10 with top 5 gives
        // false.
        return Boolean.valueOf(sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0);
    }

    @Override // unnamed.CommandHandler
    public final Object invoke(Object obj) {
        // Any argument that is not a SidecarDisplayFeature fails the cast with a
        // ClassCastException.
        return isAtZeroOrigin((SidecarDisplayFeature) obj);
    }
}
