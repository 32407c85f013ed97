/*
 * Lazy iterator with two behaviours, chosen by which constructor runs. The first walks a file tree
 * depth-first: a deque of traversal frames is stepped from the top, finished frames are popped,
 * and each subdirectory gets its own frame. The StackDirection in the config picks top-down or
 * bottom-up frames. The second yields only those items of another sequence for which the config's
 * CommandHandler returns true. In both, hasNext computes and caches the next element and next
 * hands it out. The fields state, pending and cursor hold that progress, and each mode uses them
 * differently.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class FileTreeIterator implements Iterator, IteratorMarker {
    /**
     * 0 walks a file tree and 1 filters a sequence; the value is fixed by the constructor.
     */
    public final int mode;
    public final ItemSequence _config;
    /**
     * Mode 0 keeps the deque of traversal frames here. Mode 1 keeps the matched item waiting for
     * next(), cleared when it is handed out.
     */
    public Object pending;
    /**
     * Mode 0 uses 0 (next not computed), 1 (ready), 2 (done) and 3 (computing). Mode 1 uses -1
     * (not yet searched), 1 (item ready) and 0 (source exhausted).
     */
    public int state;
    /**
     * Mode 0 keeps the ready File here; mode 1 keeps the source iterator.
     */
    public Object cursor;

    public FileTreeIterator(FileTreeConfig fileTreeConfig) {
        this.mode = 0;
        this._config = fileTreeConfig;
        ArrayDeque arrayDeque = new ArrayDeque();
        this.pending = arrayDeque;
        File rootDir = (File) fileTreeConfig.source;
        // A root that is neither a directory nor a file, such as a missing path, starts in state
        // 2, so hasNext is false at once. A plain file root becomes a single leaf frame.
        if (rootDir.isDirectory()) {
            arrayDeque.push(createNode(rootDir));
        } else if (rootDir.isFile()) {
            arrayDeque.push(new FileLeaf(rootDir));
        } else {
            this.state = 2;
        }
    }

    /**
     * Pulls from the source until the predicate returns true, then stores the match with state 1;
     * if the source runs out, state becomes 0. The predicate's result is unboxed, so a null return
     * throws.
     */
    public void advanceFiltered() {
        FileTreeConfig fileTreeConfig = (FileTreeConfig) this._config;
        Iterator it = (Iterator) this.cursor;
        while (it.hasNext()) {
            Object next = it.next();
            if ((Boolean) ((CommandHandler) fileTreeConfig.parameter).invoke(next)) {
                this.pending = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    public WalkNode createNode(File rootDir) {
        // Ordinal 0 gives a top-down node and 1 a bottom-up node; any other ordinal goes to
        // Check.noWhenBranchMatched.
        int ordinal = ((StackDirection) ((FileTreeConfig) this._config).parameter).ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return new BottomUpNode(rootDir);
            }
            Check.noWhenBranchMatched();
            return null;
        }
        return new TopDownNode(rootDir);
    }

    public boolean computeNext() {
        // State stays 3 if step() or createNode throws, and a later hasNext then reaches the
        // FAILED check.
        this.state = 3;
        ArrayDeque arrayDeque = (ArrayDeque) this.pending;
        File file;
        while (true) {
            TraversalFrame traversalFrame = (TraversalFrame) arrayDeque.peek();
            if (traversalFrame == null) {
                file = null;
                break;
            }
            file = traversalFrame.step();
            // A null step means this frame has no entries left, so it is popped and the frame
            // below resumes.
            if (file == null) {
                arrayDeque.pop();
                continue;
            }
            // The file is yielded if it is its frame's own root, is not a directory, or the deque
            // has reached Integer.MAX_VALUE frames. Any other directory gets a new frame and the
            // loop goes on. For example, frame(/a) steps /a/b, a directory that is not /a, so
            // frame(/a/b) is pushed; when that frame's step returns /a/b, which equals its root,
            // /a/b is yielded.
            if (file.equals(traversalFrame.root) || !file.isDirectory() || arrayDeque.size() >= Integer.MAX_VALUE) {
                break;
            }
            arrayDeque.push(createNode(file));
        }
        if (file != null) {
            this.cursor = file;
            this.state = 1;
        } else {
            this.state = 2;
        }
        return this.state == 1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0: {
                int i = this.state;
                if (i == 0) {
                    return computeNext();
                }
                if (i == 1) {
                    return true;
                }
                // Only state 3 gets here, left behind by a computeNext that threw.
                if (i != 2) {
                    Check.illegalState("hasNext called when the iterator is in the FAILED state.");
                }
                return false;
            }
            default:
                if (this.state == -1) {
                    advanceFiltered();
                }
                return this.state == 1;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0: {
                int i = this.state;
                File file;
                // A ready file is handed out and state goes back to 0, so the next hasNext
                // computes again. From state 0, next computes directly. State 2, or a compute that
                // finds nothing, goes to Check.noSuchElement.
                if (i == 1) {
                    this.state = 0;
                    file = (File) this.cursor;
                } else if (i != 2 && computeNext()) {
                    this.state = 0;
                    file = (File) this.cursor;
                } else {
                    Check.noSuchElement();
                    file = null;
                }
                return file;
            }
            default: {
                if (this.state == -1) {
                    advanceFiltered();
                }
                Object obj;
                // State 0 means the source is exhausted. Otherwise the item is handed out, pending
                // is cleared, and state goes back to -1 so the next call searches again.
                if (this.state != 0) {
                    obj = this.pending;
                    this.pending = null;
                    this.state = -1;
                } else {
                    Check.noSuchElement();
                    obj = null;
                }
                return obj;
            }
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * The byte argument only tells this constructor apart from the other. config.source is itself
     * a FileTreeConfig read through a LazySequenceIterator, and state -1 delays the first search
     * until the first hasNext or next.
     */
    public FileTreeIterator(FileTreeConfig fileTreeConfig, byte marker) {
        this.mode = 1;
        this._config = fileTreeConfig;
        FileTreeConfig inner = (FileTreeConfig) fileTreeConfig.source;
        this.cursor = new LazySequenceIterator(inner);
        this.state = -1;
    }
}
