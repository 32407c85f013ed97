// Stand-in for kotlin StringsKt/CharsKt (kotlin.text): trimming, slicing, searching and number parsing of strings.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    // Kotlin's Char.isWhitespace: Java whitespace plus the Unicode space separators (no-break space too).
    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    public static String trimChars(String s, char... chars) {
        int start = 0;
        int end = s.length();
        while (start < end && String.valueOf(chars).indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && String.valueOf(chars).indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(start, end);
    }

    public static String trimEnd(String s, char... chars) {
        int end = s.length();
        while (end > 0 && String.valueOf(chars).indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(0, end);
    }

    public static boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String take(String s, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return s.substring(0, Math.min(n, s.length()));
    }

    public static String takeLast(String s, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return s.substring(s.length() - Math.min(n, s.length()));
    }

    public static String removePrefix(String s, String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    public static String substringBefore(String s, char delimiter) {
        int index = s.indexOf(delimiter);
        return index == -1 ? s : s.substring(0, index);
    }

    public static boolean startsWith(String s, String prefix) {
        return s.startsWith(prefix);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }

    // split(vararg delimiters): cuts at every delimiter char and keeps empty parts; no delimiters
    // leaves the whole string as the only part.
    public static List<String> split(CharSequence s, char[] delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        String chars = String.valueOf(delimiters);
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                parts.add(s.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(s.subSequence(start, s.length()).toString());
        return parts;
    }

    // indexOf$default with its mask: bit 2 leaves startIndex at 0, bit 4 leaves ignoreCase false.
    public static int indexOf(String s, String other, int startIndex, boolean ignoreCase, int mask) {
        int from = (mask & 2) != 0 ? 0 : Math.max(startIndex, 0);
        if ((mask & 4) != 0 || !ignoreCase) {
            return s.indexOf(other, from);
        }
        for (int i = from; i <= s.length() - other.length(); i++) {
            if (s.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(String s, String other, int startIndex, int mask) {
        return indexOf(s, other, startIndex, false, mask);
    }

    /**
     * The mask is ignored, so the search always starts at 0 and matches case exactly, unlike
     * Kotlin's indexOf, which takes a start index and ignoreCase.
     */
    public static int indexOf(String s, char c, int mask) {
        return s.indexOf(c);
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return indexOf(s.toString(), other.toString(), 0, ignoreCase, 0) >= 0;
    }

    public static boolean contains(CharSequence s, char c) {
        return s.toString().indexOf(c) >= 0;
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null) {
            return b == null;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean equals(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    // Every line gets the indent; a blank line shorter than the indent becomes just the indent.
    public static String prependIndent(String s, String indent) {
        StringBuilder sb = new StringBuilder();
        String[] lines = s.split("\r\n|\n|\r", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (i > 0) {
                sb.append('\n');
            }
            if (!isBlank(line)) {
                sb.append(indent).append(line);
            } else {
                sb.append(line.length() < indent.length() ? indent : line);
            }
        }
        return sb.toString();
    }

    public static Long toLongOrNull(String s, int radix) {
        try {
            return Long.parseLong(s, checkRadix(radix));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toIntOrNull(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
