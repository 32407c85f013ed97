// Stand-in for androidx.datastore.core.SingleProcessCoordinator: keyed by the file's canonical path.
package unnamed;

public final class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }
}
