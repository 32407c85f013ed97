package unnamed;

/** A payment not seen before; provisional until a bank message confirms it, label names why. */
public final class NewCandidate implements Classification {
    public final boolean provisional;
    public final String label;

    public NewCandidate(boolean provisional, String label) {
        this.provisional = provisional;
        this.label = label;
    }
}
