package unnamed;

/** The prompt was swiped away. */
public final class Dismiss implements UserAction {
    public static final Dismiss INSTANCE = new Dismiss();

    private Dismiss() {
    }
}
