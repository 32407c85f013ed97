// Stand-in for flutter_workmanager's plugin state: a = its callback store.
package unnamed;

public final class WorkmanagerState {
    public final CallbackHandleStore a = new CallbackHandleStore();
}
