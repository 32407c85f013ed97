/*
 * Mutable holder for a state, a schedule and a retry count starting at zero.
 */
package unnamed;

public final class ScheduleState {
    public PickerMediaType state;
    public int retryCount = 0;
    public PolicyCodec schedule;
}
