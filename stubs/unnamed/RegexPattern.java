// Stand-in for kotlin.text.Regex: a compiled java.util.regex pattern with Kotlin's match helpers.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern {
    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    // The int is the RegexOption; the code only passes 0, IGNORE_CASE.
    public RegexPattern(String pattern, int option) {
        if (option != 0) throw new IllegalArgumentException("RegexOption " + option);
        this.nativePattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    // The first match in input, or null.
    public static MatchResult find(RegexPattern regex, CharSequence input) {
        Matcher matcher = regex.nativePattern.matcher(input);
        return matcher.find() ? new MatchResult(matcher, input) : null;
    }

    // Every match, found lazily one after the other.
    public static FileTreeConfig findAll(RegexPattern regex, CharSequence input) {
        return new FileTreeConfig(regex, input, 1);
    }

    public boolean containsMatchIn(CharSequence input) {
        return nativePattern.matcher(input).find();
    }

    // True when the whole input matches.
    public boolean matches(CharSequence input) {
        return nativePattern.matcher(input).matches();
    }

    public String stripMatches(CharSequence input) {
        return nativePattern.matcher(input).replaceAll("");
    }

    // Unlike Pattern.split, trailing empty parts are kept.
    public List<String> split(CharSequence input) {
        List<String> parts = new ArrayList<>();
        Matcher matcher = nativePattern.matcher(input);
        int start = 0;
        while (matcher.find()) {
            parts.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        }
        parts.add(input.subSequence(start, input.length()).toString());
        return parts;
    }

    @Override public String toString() { return nativePattern.toString(); }
}
