// Stand-in for Play services' RemoteCall: runs one call on a connected client and completes the task source.
package unnamed;

public interface RemoteCall {
    void accept(Object client, Object source);
}
