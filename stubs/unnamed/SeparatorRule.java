// Stand-in for the unidentified separator rule SeparatorConfig makes from a mode.
package unnamed;

public final class SeparatorRule {
    public final SeparatorMode mode;
    public final int kind;

    public SeparatorRule(SeparatorMode mode, int kind) {
        this.mode = mode;
        this.kind = kind;
    }
}
