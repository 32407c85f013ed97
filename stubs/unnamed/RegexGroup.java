// Stand-in for kotlin.text.MatchGroup: a captured group's text and its inclusive index range.
package unnamed;

public final class RegexGroup {
    public final String value;
    public final IntRange span;

    public RegexGroup(String value, IntRange span) {
        this.value = value;
        this.span = span;
    }
}
