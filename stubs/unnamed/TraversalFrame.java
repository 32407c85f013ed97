// Stand-in for kotlin.io.FileTreeWalk.WalkState: one directory or file on the walk's stack.
package unnamed;

import java.io.File;

public abstract class TraversalFrame {
    public final File root;

    public TraversalFrame(File root) {
        this.root = root;
    }

    // The next file of this frame, or null when it is done.
    public abstract File step();
}
