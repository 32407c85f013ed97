// Stand-in for kotlin.text.MatchResult.groupValues: the text of each group of a match.
package unnamed;

import java.util.ArrayList;

public final class GroupValueList extends ArrayList<String> {
}
