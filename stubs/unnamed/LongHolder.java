// Stand-in for kotlin.jvm.internal.Ref.LongRef: a long a lambda can change.
package unnamed;

public final class LongHolder {
    public long originalElement;
}
