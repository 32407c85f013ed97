// Stand-in for androidx.compose.runtime.changelist.Operation: a change-list command taking intCount ints and objectCount objects.
package unnamed;

public abstract class SlotOperation {
    public final int intCount;
    public final int objectCount;

    // Kotlin default-argument constructor: bit 0 leaves ints at 0, bit 1 leaves objects at 0.
    public SlotOperation(int ints, int objects, int defaults) {
        this.intCount = (defaults & 1) != 0 ? 0 : ints;
        this.objectCount = (defaults & 2) != 0 ? 0 : objects;
    }

    public abstract void execute(OperationArgs args, NodeApplier applier, SlotEditor slots, EventTarget rememberManager, OperationContext context);
}
