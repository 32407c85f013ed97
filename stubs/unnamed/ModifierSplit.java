// Stand-in for glance's ExtractedSizeModifiers: a chain split into the part for an outer box and the part for its content.
package unnamed;

public final class ModifierSplit {
    public final ModifierChain outer;
    public final ModifierChain inner;

    public ModifierSplit(ModifierChain outer, ModifierChain inner) {
        this.outer = outer;
        this.inner = inner;
    }

    // Kotlin default-argument constructor: bit 0 leaves outer empty, bit 1 leaves inner empty; the value fills the other.
    public ModifierSplit(ModifierChain value, int defaults) {
        this((defaults & 1) != 0 ? EmptyModifier.INSTANCE : value, (defaults & 2) != 0 ? EmptyModifier.INSTANCE : value);
    }
}
