// Stand-in for Gson's ReflectionAccessor (ReflectionHelper's shared instance); the code only reads it.
package unnamed;

public final class ReflectionAccessor {
    public static final ReflectionAccessor accessor = new ReflectionAccessor();
}
