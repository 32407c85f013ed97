// Stand-in for the Kotlin sequences R8 merged into one class, chosen by kind: 0 FileTreeWalk (source a
// File, parameter a StackDirection), 1 Regex.findAll (source the RegexPattern, parameter the input),
// 2 filter (parameter the CommandHandler predicate), 4 map (parameter the CommandHandler transform).
package unnamed;

import java.util.Iterator;

public final class FileTreeConfig implements ItemSequence {
    public final Object source;
    public final Object parameter;
    public final int kind;

    public FileTreeConfig(Object source, Object parameter, int kind) {
        this.source = source;
        this.parameter = parameter;
        this.kind = kind;
    }

    @Override public Iterator iterator() {
        switch (kind) {
            case 0: return new FileTreeIterator(this);
            case 2: return new FileTreeIterator(this, (byte) 0);
            default: return new LazySequenceIterator(this);
        }
    }
}
