// Stand-in for kotlin.io.FileTreeWalk.SingleFileState: a walk whose root is a plain file.
package unnamed;

import java.io.File;

public final class FileLeaf extends TraversalFrame {
    public boolean visited;

    public FileLeaf(File root) {
        super(root);
    }

    @Override public File step() {
        if (visited) return null;
        visited = true;
        return root;
    }
}
