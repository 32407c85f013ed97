// Stand-in for androidx.glance.GlanceModifier.Element: a single link of a modifier chain.
package unnamed;

public interface ModifierElement extends ModifierChain {
    @Override default boolean any(CommandHandler predicate) { return (Boolean) predicate.invoke(this); }

    @Override default Object fold(Object initial, Function2 operation) { return operation.invoke(initial, this); }
}
