package unnamed;

public final class PairLayout extends SlotOperation {

    /**
     * Shared instance declared with two int slots and no object slots, matching the two getInt
     * reads in execute.
     */
    public static final PairLayout DEFAULT = new PairLayout(2, 0, 2);

    public PairLayout(int ints, int objects, int count) {
        super(ints, objects, count);
    }

    @Override
    public void execute(OperationArgs args, NodeApplier applier, SlotEditor slots, EventTarget host, OperationContext context) {
        // Passes the first and second int arguments to the applier's remove, in that order.
        applier.remove(args.getInt(0), args.getInt(1));
    }
}
