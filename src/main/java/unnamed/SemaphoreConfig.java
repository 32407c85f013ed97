/*
 * Holds a spin-cycle limit and a segment size read from the named system properties (100 and 16 as
 * fallbacks), plus four named marker symbols for a semaphore.
 */
package unnamed;

public abstract class SemaphoreConfig {
    public static final int MAX_SPIN_CYCLES = CodecUtils.readIntProperty$default("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final Symbol PERMIT = new Symbol("PERMIT", 2);
    public static final Symbol TAKEN = new Symbol("TAKEN", 2);
    public static final Symbol BROKEN = new Symbol("BROKEN", 2);
    public static final Symbol CANCELLED = new Symbol("CANCELLED", 2);
    public static final int SEGMENT_SIZE = CodecUtils.readIntProperty$default("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
