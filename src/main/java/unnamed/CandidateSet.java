package unnamed;

import java.util.LinkedHashSet;

// An insertion-ordered set filled with add() and handed out by build() (BankLookup's sender names).
public final class CandidateSet extends LinkedHashSet {
    public CandidateSet build() {
        return this;
    }
}
