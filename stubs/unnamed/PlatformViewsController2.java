// Stand-in for io.flutter.plugin.platform.PlatformViewsController2 (surface-control platform views): k = its
// registry, n = the engine's FlutterJNI, x.l = the controller, p = its accessibility link.
package unnamed;

import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;

public final class PlatformViewsController2 {
    public final PlatformViewRegistry k = new PlatformViewRegistry();
    public final PlatformViewsController.Link p = new PlatformViewsController.Link();
    public final Link x = new Link(this);
    public FlutterJNI n;
    public final HashMap<Integer, View> views = new HashMap<>();

    // Releases the view of this id if this controller made it.
    public void k(int viewId) {
        views.remove(viewId);
    }

    public void m() {
        views.clear();
    }

    public static final class Link {
        public final Object l;

        public Link(PlatformViewsController2 owner) {
            this.l = owner;
        }
    }
}
