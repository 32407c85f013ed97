package unnamed;

public abstract class SemaphoreConfig {
    /**
     * Read once at class load, so later changes to the property have no effect.
     */
    public static final int MAX_SPIN_CYCLES = CodecUtils.readIntProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    /**
     * Each marker is its own instance.
     */
    public static final NamedMarker PERMIT = new NamedMarker("PERMIT", 2);
    public static final NamedMarker TAKEN = new NamedMarker("TAKEN", 2);
    public static final NamedMarker BROKEN = new NamedMarker("BROKEN", 2);
    public static final NamedMarker CANCELLED = new NamedMarker("CANCELLED", 2);
    public static final int SEGMENT_SIZE = CodecUtils.readIntProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
