// Stand-in for kotlin.io.FileTreeWalk.TopDownDirectoryState: the directory first, then its children.
package unnamed;

import java.io.File;

public final class TopDownNode extends WalkNode {
    public TopDownNode(File root) {
        super(root);
    }

    @Override public File step() {
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        return nextChild();
    }
}
