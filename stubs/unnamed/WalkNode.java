// Stand-in for kotlin.io.FileTreeWalk.DirectoryState: a directory being walked, its children listed once.
package unnamed;

import java.io.File;

public abstract class WalkNode extends TraversalFrame {
    public boolean rootVisited;
    public File[] children;
    public int index;

    public WalkNode(File root) {
        super(root);
    }

    // An unreadable directory has no children.
    public final File nextChild() {
        if (children == null) {
            children = root.listFiles();
            if (children == null) children = new File[0];
        }
        return index < children.length ? children[index++] : null;
    }
}
