// Stand-in for com.google.gson.reflect.TypeToken: the type an adapter is asked for.
package unnamed;

public class TypeKey<T> {
    public final Class<? super T> rawType;

    public TypeKey(Class<T> rawType) {
        this.rawType = rawType;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares raw classes only; Gson's TypeToken compares full generic types.
        return o instanceof TypeKey && ((TypeKey) o).rawType == rawType;
    }

    @Override
    public final int hashCode() {
        return rawType.hashCode();
    }

    @Override
    public final String toString() {
        return rawType.getName();
    }
}
