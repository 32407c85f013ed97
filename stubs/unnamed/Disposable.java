// Stand-in for a compose slot value released when its group is removed (DisposableEffect result).
package unnamed;

public interface Disposable {
    void dispose();
}
