// Stand-in for kotlin.jvm.internal.Ref.BooleanRef: a boolean a lambda can change.
package unnamed;

public final class BooleanHolder {
    public boolean value;
}
