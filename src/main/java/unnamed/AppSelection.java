package unnamed;

/** A chosen account or payment entry id (null when none) and the rule that chose it ("none", "learned_app", ...). */
public final class AppSelection {
    public final String app;
    public final String basis;

    public AppSelection(String app, String basis) {
        this.app = app;
        this.basis = basis;
    }
}
