// Stand-in for kotlinx.collections.immutable's TrieNodeBaseIterator (keys): one level of a trie walk over key/value pairs.
package unnamed;

public final class NodeCursor {
    public Object[] buffer = TrieBranch.EMPTY.buffer;
    public int size;
    public int index;

    public Object next() {
        Object key = buffer[index];
        index += 2;
        return key;
    }
}
