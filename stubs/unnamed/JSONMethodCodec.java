// Stand-in for io.flutter.plugin.common.JSONMethodCodec.INSTANCE (w).
package unnamed;

public final class JSONMethodCodec {
    public static final MethodCodec w = new MethodCodec();
}
