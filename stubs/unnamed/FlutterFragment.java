// Stand-in for io.flutter.embedding.android.FlutterFragment: h0_2 is its delegate, g = the engine comes from the host.
package unnamed;

public final class FlutterFragment {
    public final Delegate h0_2 = new Delegate();

    public static final class Delegate {
        public boolean g;
    }
}
