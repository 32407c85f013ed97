// Stand-in for flutter_workmanager's callback store: m = the Dart callback-dispatcher handle, -1 while unset.
package unnamed;

public final class CallbackHandleStore {
    public long m = -1L;
}
