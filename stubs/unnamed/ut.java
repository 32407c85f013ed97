// Stand-in for io.flutter.plugin.common.JSONMethodCodec.INSTANCE (w).
package unnamed;

public final class ut {
    public static final pp0 w = new pp0();
}
