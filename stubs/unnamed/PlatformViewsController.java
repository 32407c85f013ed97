// Stand-in for io.flutter.plugin.platform.PlatformViewsController: E is its channel handler (l = the controller),
// r its accessibility link. No view factory is registered in this app, so views can't be created and any view id
// the handler gets is unknown.
package unnamed;

import android.view.View;

import java.util.HashMap;

public final class PlatformViewsController {
    public boolean A;
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final HashMap<Integer, View> views = new HashMap<>();
    public final Handler E = new Handler(this);
    public final Link r = new Link();

    // usesVirtualDisplay: views here never go through a virtual display.
    public boolean g(int viewId) {
        return false;
    }

    public void k(int viewId) {
        views.remove(viewId);
    }

    public void m() {
        views.clear();
    }

    public View view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            throw new IllegalStateException("Unknown platform view id " + viewId);
        }
        return view;
    }

    // The accessibility bridge a platform-view controller reports to.
    public static final class Link {
        public io.flutter.view.a a;
    }

    public static final class Handler {
        public final Object l;

        public Handler(PlatformViewsController owner) {
            this.l = owner;
        }

        private PlatformViewsController owner() {
            return (PlatformViewsController) l;
        }

        public void e(int viewId, double top, double left) {
            View view = owner().view(viewId);
            view.setTranslationX((float) left);
            view.setTranslationY((float) top);
        }

        public void f(int viewId, int direction) {
            owner().view(viewId).setLayoutDirection(direction);
        }

        public void i(PlatformViewCreationRequest request) {
            create(request);
        }

        public void l(int viewId) {
            owner().view(viewId).clearFocus();
        }

        // onTouch: a touch for a view that doesn't exist is an error.
        public void n(PlatformViewTouch touch) {
            owner().view(touch.a);
        }

        // resize; onComplete (la0, PlatformViewBufferResized) is told nothing since no view can be resized here.
        public void j(PlatformViewResizeRequest request, Object onComplete) {
            owner().view(request.a).requestLayout();
        }

        public void s(int viewId) {
            owner().views.remove(viewId);
        }

        public long v(PlatformViewCreationRequest request) {
            create(request);
            return request.a;
        }

        private void create(PlatformViewCreationRequest request) {
            if (owner().registry.a.get((String) request.m) == null) {
                throw new IllegalStateException("Trying to create a platform view of unregistered type: " + request.m);
            }
        }
    }
}
