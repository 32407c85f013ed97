// Stand-in for io.flutter.plugin.common.StandardMethodCodec: the same JSON wire form as JSONMethodCodec here,
// since both ends of every channel run in this process.
package unnamed;

public final class StandardMethodCodec {
    public static final MethodCodec INSTANCE = new MethodCodec();
}
