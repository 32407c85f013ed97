/*
 * Walks a trie depth-first with a stack of NodeCursors, one per level. In each cursor's buffer,
 * the first size slots hold entries and the later slots hold child nodes. The constructor points
 * cursor 0 at the root and calls advance, which uses findLeaf to descend until a cursor with
 * entries is found, moving parents forward as children run out. next takes from the current cursor
 * and advances again, and the iterator is read-only.
 */
package unnamed;

import java.util.Iterator;

public final class TrieIterator implements Iterator, IteratorMarker {

    public final NodeCursor[] path;

    public boolean hasMore;

    public int depth;

    public TrieIterator(TrieBranch trieNode, NodeCursor[] cursors) {
        this.path = cursors;
        this.hasMore = true;
        NodeCursor first = cursors[0];
        Object[] objArr = trieNode.buffer;
        // Two slots per set bitmap bit are entries; for example, a bitmap with three set bits
        // gives six leading entry slots.
        int entryCount = Integer.bitCount(trieNode.bitmap) * 2;
        first.buffer = objArr;
        first.size = entryCount;
        first.index = 0;
        this.depth = 0;
        advance();
    }

    // Moves to the next cursor that still has entries, or ends the iteration
    public final void advance() {
        int level = this.depth;
        NodeCursor[] cursors = this.path;
        NodeCursor cursor = cursors[level];
        // Still inside the current cursor's entries, so there is nothing to move.
        if (cursor.index < cursor.size) {
            return;
        }
        for (; -1 < level; level--) {
            int found = findLeaf(level);
            if (found == -1) {
                NodeCursor current = cursors[level];
                int index = current.index;
                // The descent into the child at this slot came back empty, so the cursor steps
                // past that slot and searches once more.
                if (index < current.buffer.length) {
                    index++;
                    current.index = index;
                    found = findLeaf(level);
                }
            }
            if (found != -1) {
                this.depth = found;
                return;
            }
            // This level is exhausted: the parent moves past the child just finished and this
            // cursor is cleared before looping up a level.
            if (level > 0) {
                NodeCursor parent = cursors[level - 1];
                parent.index = parent.index + 1;
            }
            NodeCursor reset = cursors[level];
            reset.buffer = TrieBranch.EMPTY.buffer;
            reset.size = 0;
            reset.index = 0;
        }
        // Every level, down to the root, has run out.
        this.hasMore = false;
    }

    public final int findLeaf(int level) {
        NodeCursor[] cursors = this.path;
        NodeCursor cursor = cursors[level];
        int index = cursor.index;
        if (index < cursor.size) {
            return level;
        }
        Object[] objArr = cursor.buffer;
        if (index < objArr.length) {
            TrieBranch trieNode = (TrieBranch) objArr[index];
            Object[] childBuffer = trieNode.buffer;
            // Level 6 is the deepest branching level, since the cursor at level 7 never descends;
            // a path that reaches it needs at least eight cursors.
            if (level == 6) {
                // At this level the whole buffer holds entries
                NodeCursor child = cursors[level + 1];
                child.buffer = childBuffer;
                child.size = childBuffer.length;
                child.index = 0;
            } else {
                NodeCursor child = cursors[level + 1];
                // Slots after the entry count hold child nodes that later calls descend into.
                int entryCount = Integer.bitCount(trieNode.bitmap) * 2;
                child.buffer = childBuffer;
                child.size = entryCount;
                child.index = 0;
            }
            return findLeaf(level + 1);
        }
        return -1;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        if (!this.hasMore) {
            Check.noSuchElement();
            return null;
        }
        // The value is taken before advance, which may move depth to another level for the
        // following call.
        Object next = this.path[this.depth].next();
        advance();
        return next;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
