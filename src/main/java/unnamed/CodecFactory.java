package unnamed;

/**
 * Fixed suppliers, chosen by kind. For the inbox dry run's throwaway processor: 1 settings with
 * capture on, 2 no app snapshot, 16 no payment apps known, 17 no notification seen. 18 is the
 * nothing-to-finish callback of a widget update that runs outside a broadcast.
 */
public final class CodecFactory implements ResultBlock {
    public final int kind;

    public CodecFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 1:
                return new JustPaidConfig(0);
            case 16:
                return EmptyLists.INSTANCE;
            case 18:
                return Unit.INSTANCE;
            default:
                return null;
        }
    }
}
