// Stand-in for kotlin.text.MatchResult: one match of a RegexPattern, its groups and the match after it.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class MatchResult {
    public final Matcher matcher;
    public final CharSequence input;
    // Group 0 is the whole match; a group that took no part is null.
    public final List<RegexGroup> groups = new ArrayList<>();

    public MatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
        for (int i = 0; i <= matcher.groupCount(); i++) {
            groups.add(matcher.start(i) < 0 ? null : new RegexGroup(matcher.group(i), new IntRange(matcher.start(i), matcher.end(i) - 1, 1)));
        }
    }

    public String getValue() {
        return matcher.group();
    }

    // Inclusive index range of the match.
    public IntRange range() {
        return new IntRange(matcher.start(), matcher.end() - 1, 1);
    }

    // Text of every group, "" for one that took no part.
    public GroupValueList groups() {
        GroupValueList values = new GroupValueList();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String value = matcher.group(i);
            values.add(value != null ? value : "");
        }
        return values;
    }

    // The next match in the same input; an empty match moves on one character.
    public MatchResult next() {
        int from = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (from > input.length()) return null;
        Matcher following = matcher.pattern().matcher(input);
        return following.find(from) ? new MatchResult(following, input) : null;
    }
}
