/*
 * Removes the last N slots of the slot editor's current parent group, where N is the operation's
 * first int argument. Before deleting, it walks those same slots: each RememberedObserver is
 * handed to the receiver's remember, and each ScopeEntry is released. It then checks N against the
 * group bounds, removes the slots and moves the editor's current slot back by N if that slot lies
 * in or after the group.
 */
package unnamed;

public final class BufferTrimmer extends SlotOperation {
    /**
     * Passes 1, 0 and 2 to the SlotOperation constructor; execute reads exactly one int, index 0.
     */
    public static final BufferTrimmer DEFAULT = new BufferTrimmer(1, 0, 2);

    @Override
    public final void execute(OperationArgs strategy, NodeApplier eventType, SlotEditor events, EventTarget receiver, OperationContext eventTypeAttr) {
        int count = strategy.getInt(0);
        int parent = events.parent;
        int start = events.slotsStart(events.groups, events.groupAddress(parent));
        int end = events.slotsEnd(events.groups, events.groupAddress(parent + 1));
        // Math.max keeps the walk inside the group: with start 10, end 12 and count 5 the loop
        // covers indexes 10 and 11 only.
        for (int index = Math.max(start, end - count); index < end; index++) {
            Object slot = events.slots[events.slotAddress(index)];
            if (slot instanceof RememberedObserver) {
                receiver.remember((RememberedObserver) slot);
            } else if (slot instanceof ScopeEntry) {
                ((ScopeEntry) slot).release();
            }
        }

        if (count <= 0) {
            RuntimeChecks.fail("Check failed");
        }
        int currentParent = events.parent;
        int groupStart = events.slotsStart(events.groups, events.groupAddress(currentParent));
        // The removed range ends at the group's slot end; with an end of 20 and count 3 it is 17
        // to 19.
        int removeFrom = events.slotsEnd(events.groups, events.groupAddress(currentParent + 1)) - count;
        if (removeFrom < groupStart) {
            RuntimeChecks.fail("Check failed");
        }
        events.removeSlots(removeFrom, count, currentParent);
        int current = events.currentSlot;
        // A current slot before the group start is not moved by the removal, so only one at or
        // past it shifts.
        if (current >= groupStart) {
            events.currentSlot = current - count;
        }
    }

    public BufferTrimmer(int ints, int objects, int flags) {
        super(ints, objects, flags);
    }
}
