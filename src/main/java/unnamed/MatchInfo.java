package unnamed;

import java.util.List;
import java.util.Objects;

/** suggestion_json of a payment: guessed account and app, suggested categories, records it may match. */
public final class MatchInfo {
    public final String accountId;
    /** How the account was guessed; "none" when it was not. */
    public final String accountGuess;
    public final List categoryIds;
    public final List matchRecordIds;
    public final List possibleDuplicateRecordIds;
    public final String possibleRedeliveryOf;
    public final AppGuess appGuess;

    public MatchInfo(String accountId, String accountGuess, List categoryIds, List matchRecordIds,
                     List possibleDuplicateRecordIds, String possibleRedeliveryOf, AppGuess appGuess) {
        this.accountId = accountId;
        this.accountGuess = accountGuess;
        this.categoryIds = categoryIds;
        this.matchRecordIds = matchRecordIds;
        this.possibleDuplicateRecordIds = possibleDuplicateRecordIds;
        this.possibleRedeliveryOf = possibleRedeliveryOf;
        this.appGuess = appGuess;
    }

    /** An empty suggestion when defaults has bits 0-6 set (127); bit 0 clear keeps accountId. */
    public MatchInfo(String accountId, int defaults) {
        this((defaults & 1) != 0 ? null : accountId, "none", EmptyLists.INSTANCE, EmptyLists.INSTANCE, EmptyLists.INSTANCE, null, null);
    }

    /** A set bit of mask keeps the field of base (bit n = field n); possibleRedeliveryOf is always kept. */
    public static MatchInfo copy(MatchInfo base, String accountId, String accountGuess, List categoryIds, List matchRecordIds,
                                 List possibleDuplicateRecordIds, AppGuess appGuess, int mask) {
        return new MatchInfo((mask & 1) != 0 ? base.accountId : accountId,
                (mask & 2) != 0 ? base.accountGuess : accountGuess,
                (mask & 4) != 0 ? base.categoryIds : categoryIds,
                (mask & 8) != 0 ? base.matchRecordIds : matchRecordIds,
                (mask & 16) != 0 ? base.possibleDuplicateRecordIds : possibleDuplicateRecordIds,
                base.possibleRedeliveryOf,
                (mask & 64) != 0 ? base.appGuess : appGuess);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchInfo)) return false;
        MatchInfo m = (MatchInfo) o;
        return Objects.equals(accountId, m.accountId) && Objects.equals(accountGuess, m.accountGuess)
                && Objects.equals(categoryIds, m.categoryIds) && Objects.equals(matchRecordIds, m.matchRecordIds)
                && Objects.equals(possibleDuplicateRecordIds, m.possibleDuplicateRecordIds)
                && Objects.equals(possibleRedeliveryOf, m.possibleRedeliveryOf) && Objects.equals(appGuess, m.appGuess);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, accountGuess, categoryIds, matchRecordIds, possibleDuplicateRecordIds, possibleRedeliveryOf, appGuess);
    }
}
