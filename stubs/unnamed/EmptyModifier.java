// Stand-in for androidx.glance.GlanceModifier's companion: the empty modifier chain.
package unnamed;

public final class EmptyModifier implements ModifierChain {
    public static final EmptyModifier INSTANCE = new EmptyModifier();

    /**
     * Glance's empty modifier also has all, which gives true; this stub leaves it out.
     */
    @Override public boolean any(CommandHandler predicate) { return false; }

    @Override public Object fold(Object initial, Function2 operation) { return initial; }

    @Override public ModifierChain then(ModifierChain other) { return other; }

    @Override public String toString() { return "GlanceModifier"; }
}
