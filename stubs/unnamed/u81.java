// Stand-in for flutter_workmanager's plugin state: a = its callback store.
package unnamed;

public final class u81 {
    public final r02 a = new r02();
}
