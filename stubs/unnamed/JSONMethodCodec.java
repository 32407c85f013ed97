// Stand-in for io.flutter.plugin.common.JSONMethodCodec.
package unnamed;

public final class JSONMethodCodec {
    public static final MethodCodec INSTANCE = new MethodCodec();
}
