package unnamed;

public final class PairLayout extends Operation {

    /**
     * DEFAULT passes 2 for ints and count and 0 for objects; write reads only args 0 and 1.
     */
    public static final PairLayout DEFAULT = new PairLayout(2, 0, 2);

    public PairLayout(int ints, int objects, int count) {
        super(ints, objects, count);
    }

    @Override
    public void write(OperationArgs args, TargetApplier applier, SlotEditor slots, AudioHost host, OperationContext context) {
        // Passes the first two arguments to the applier in order.
        applier.apply(args.get(0), args.get(1));
    }
}
