// Stand-in for io.flutter.plugin.common.StandardMethodCodec.INSTANCE (k): the same JSON wire form as JSONMethodCodec.w here,
// since both ends of every channel run in this process.
package unnamed;

public final class StandardMethodCodec {
    public static final MethodCodec k = new MethodCodec();
}
