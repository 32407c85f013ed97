// Stand-in for Play services' GoogleApiAvailabilityLight, c = its shared instance (CaptureStateMachine kind 25
// caches availability next to it in a SparseIntArray).
package unnamed;

public final class GoogleApiAvailabilityLight {
    public static final GoogleApiAvailabilityLight c = new GoogleApiAvailabilityLight();
}
