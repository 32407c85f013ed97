// Stand-in for compose's float formatting helper: dp values as "12.5.dp".
package unnamed;

public final class FloatFormatter {
    public static String format(float value) { return value + ".dp"; }
}
