package unnamed;

/** Ignore the payment (the prompt's Ignore or Keep button). */
public final class Ignore implements UserAction {
    public static final Ignore INSTANCE = new Ignore();

    private Ignore() {
    }
}
