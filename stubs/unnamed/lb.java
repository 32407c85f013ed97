// Stand-in for Play services' RemoteCall: runs one call on a connected client and completes the task source.
package unnamed;

public interface lb {
    void accept(Object client, Object source);
}
