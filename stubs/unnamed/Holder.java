// Stand-in for kotlin.jvm.internal.Ref.ObjectRef: a variable a lambda can change.
package unnamed;

public final class Holder<T> {
    public T value;
}
