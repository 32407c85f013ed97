package unnamed;

// R8 runnable group; the tree uses kind 14 only: KeepScreenOnController's delayed release.
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final KeepScreenOnController controller;

    public IndexedRunnable(int kind, KeepScreenOnController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        // A key taken again during the delay keeps the screen on.
        if (controller.activeKeys.isEmpty()) {
            controller.setKeepScreenOn(false);
        }
    }
}
