// Stand-in for kotlin.io.FileTreeWalk.BottomUpDirectoryState: the children first, then the directory.
package unnamed;

import java.io.File;

public final class BottomUpNode extends WalkNode {
    public BottomUpNode(File root) {
        super(root);
    }

    @Override public File step() {
        File child = nextChild();
        if (child != null) return child;
        if (rootVisited) return null;
        rootVisited = true;
        return root;
    }
}
