/*
 * Adapter factory that decides, per raw class, whether serialization or deserialization is
 * skipped. When either is skipped it returns a LazyTypeAdapter; otherwise it returns null so the
 * type is left to other factories. On the deserialization side, non-static anonymous or local
 * classes that are not enums are skipped.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ExclusionAdapterFactory implements AdapterFactory, Cloneable {

    public static final ExclusionAdapterFactory INSTANCE = new ExclusionAdapterFactory();

    /**
     * Both lists are the same immutable empty list, so shouldSkip always returns false at the
     * hasNext check unless the class test above already returned true.
     */
    public final List noExclusions = Collections.emptyList();
    public final List exclusions = noExclusions;

    public boolean shouldSkip(Class<?> clazz, boolean serialize) {
        if (!serialize && !Enum.class.isAssignableFrom(clazz)) {
            if (!Modifier.isStatic(clazz.getModifiers()) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
                return true;
            }
        }
        Iterator iterator = (serialize ? noExclusions : exclusions).iterator();
        if (!iterator.hasNext()) {
            return false;
        }
        iterator.next().getClass();
        Check.noWhenBranchMatched();
        return false;
    }

    @Override
    public Object clone() {
        try {
            // Shallow copy; the shared lists are immutable, so sharing them is harmless.
            return (ExclusionAdapterFactory)super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    @Override
    public JsonTypeAdapter create(JsonMapper module, TypeKey typeToken) {
        Class<?> clazz = typeToken.rawType;
        // Example: a non-static anonymous class gives skipSer false and skipDes true, so a
        // LazyTypeAdapter is built with those flags.
        boolean skipSer = shouldSkip(clazz, true);
        boolean skipDes = shouldSkip(clazz, false);
        if (skipSer || skipDes) {
            return new LazyTypeAdapter(this, skipDes, skipSer, module, typeToken);
        }
        return null;
    }
}
