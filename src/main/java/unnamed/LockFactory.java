package unnamed;

/** The diagnostics log of a dry run (inbox calibration): it writes nothing. */
public final class LockFactory {
    public static final DiagnosticsLog SHARED = new DiagnosticsLog(null, WallClock.INSTANCE, () -> Boolean.FALSE);

    private LockFactory() {
    }
}
