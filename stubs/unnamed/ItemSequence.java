// Stand-in for kotlin.sequences.Sequence: something that hands out an iterator (Iterable here, so for-each works).
package unnamed;

public interface ItemSequence extends Iterable {
}
