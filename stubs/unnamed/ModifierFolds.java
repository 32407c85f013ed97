// Stand-in for the glance modifier lambdas (GlanceModifier.any predicates and foldIn operations used when wrapping an element in a box).
package unnamed;

public final class ModifierFolds implements CommandHandler, Function2 {
    // Rebuilds a chain element by element.
    public static final ModifierFolds REPLACE = new ModifierFolds(0);
    // Take out the first action / background-image element; this app declares neither kind,
    // so the filters match nothing and the splits keep every element in the rest.
    public static final ModifierFolds SPLIT_FIRST = new ModifierFolds(1);
    public static final ModifierFolds SPLIT_SECOND = new ModifierFolds(2);
    public static final ModifierFolds FIRST_FILTER = new ModifierFolds(3);
    public static final ModifierFolds SECOND_FILTER = new ModifierFolds(4);

    public final int kind;

    public ModifierFolds(int kind) { this.kind = kind; }

    @Override public Object invoke(Object element) { return Boolean.FALSE; }

    @Override public Object invoke(Object acc, Object element) {
        if (kind == 0) return ((ModifierChain) acc).then((ModifierChain) element);
        Pair split = (Pair) acc;
        return new Pair(split.first, ((ModifierChain) split.second).then((ModifierChain) element));
    }
}
