// Stand-in for the unidentified separator mode SeparatorConfig makes (kinds 0 and 1).
package unnamed;

public final class SeparatorMode {
    public final int kind;

    public SeparatorMode(int kind) {
        this.kind = kind;
    }
}
