// Stand-in for androidx.room's ProcessLock: marks a named lock that other processes opening the database share.
package unnamed;

public final class ProcessLock {
    public final String name;

    public ProcessLock(String name) {
        this.name = name;
    }
}
