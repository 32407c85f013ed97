package unnamed;

import java.util.List;
import java.util.Set;

// Sentences of an SMS, given its ascending Boundary list.
public final class RangeUtils {
    // words whose trailing dot does not end a sentence
    public static final Set ABBREVIATIONS = CollectionUtils.setOf(new String[]{"a/c", "ac", "acct", "rs", "inr", "no", "ref",
            "avl", "avbl", "bal", "txn", "amt", "info", "dt", "mr", "mrs", "ms", "dr", "cr", "upi", "vpa", "ltd", "pvt", "co",
            "clr", "curr", "approx", "etc", "sb", "ca", "dc", "cc", "tel", "ph", "mob", "blk", "pls", "pl", "ltd.", "st", "nos"});

    // The index of the sentence holding pos: the number of boundaries before it.
    public static int sentenceIndexOf(List boundaries, int pos) {
        int index = 0;
        for (Object b : boundaries) {
            if (((Boundary) b).position >= pos) {
                break;
            }
            index++;
        }
        return index;
    }

    // Sentence index runs from after the previous boundary up to and including its own boundary.
    public static IntRange sentenceRange(List boundaries, int index, int length) {
        int first = index == 0 ? 0 : ((Boundary) boundaries.get(index - 1)).position + 1;
        int last = index < boundaries.size() ? ((Boundary) boundaries.get(index)).position : length - 1;
        return new IntRange(first, last);
    }
}
