// Stand-in for androidx.glance.GlanceModifier: an ordered chain of modifier elements, searched with any and walked with fold.
package unnamed;

public interface ModifierChain {
    boolean any(CommandHandler predicate);

    // Folds the elements outermost first: operation(acc, element).
    Object fold(Object initial, Function2 operation);

    default ModifierChain then(ModifierChain other) {
        return other == EmptyModifier.INSTANCE ? this : new Combined(this, other);
    }

    // Two chains one after the other (CombinedGlanceModifier).
    final class Combined implements ModifierChain {
        public final ModifierChain outer;
        public final ModifierChain inner;

        public Combined(ModifierChain outer, ModifierChain inner) {
            this.outer = outer;
            this.inner = inner;
        }

        @Override public boolean any(CommandHandler predicate) { return outer.any(predicate) || inner.any(predicate); }

        @Override public Object fold(Object initial, Function2 operation) {
            return inner.fold(outer.fold(initial, operation), operation);
        }

        @Override public String toString() { return "[" + outer + ", " + inner + "]"; }
    }
}
