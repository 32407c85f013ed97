// Stand-in for io.flutter.plugin.common.StandardMethodCodec.INSTANCE (k): the same JSON wire form as ut.w here,
// since both ends of every channel run in this process.
package unnamed;

public final class pi1 {
    public static final pp0 k = new pp0();
}
