// Stand-in for Play services' GoogleApiAvailabilityLight, c = its shared instance (CaptureStateMachine kind 25
// caches availability next to it in a SparseIntArray).
package unnamed;

public final class n90 {
    public static final n90 c = new n90();
}
