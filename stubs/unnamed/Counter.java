// Stand-in for kotlin.jvm.internal.Ref.IntRef: an int a lambda can change.
package unnamed;

public final class Counter {
    public int value;
}
