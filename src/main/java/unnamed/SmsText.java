package unnamed;

import java.util.ArrayList;

/**
 * A message body prepared for the rule-based parsers: first is the cleaned text on one line,
 * second its lower-case form of the same length (so positions found in one cut the other), third
 * the original lines, fourth marks the spaces that stand for a line break.
 */
public final class SmsText {
    public final String first;
    public final String second;
    public final ArrayList third;
    public final boolean[] fourth;

    public SmsText(String first, String second, ArrayList third, boolean[] fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // Unifies spaces, dashes and quotes and drops invisible characters; line breaks stay.
    public static String cleanText(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') continue;
                c = '\n';
            }
            if (c == '\u200b' || c == '\u200c' || c == '\u200d' || c == '\u2060' || c == '\ufeff' || c == '\u00ad') continue;
            if (c != '\n' && (Character.isWhitespace(c) || Character.isSpaceChar(c))) c = ' ';
            else if (c >= '\u2010' && c <= '\u2015' || c == '\u2212') c = '-';
            else if (c == '\u2018' || c == '\u2019' || c == '\u201b') c = '\'';
            else if (c == '\u201c' || c == '\u201d') c = '"';
            else if (c == '\u20a8') c = '\u20b9';
            out.append(c);
        }
        return out.toString();
    }

    public static SmsText normalize(String body) {
        ArrayList<String> lines = new ArrayList<>();
        for (String line : cleanText(body).split("\n")) {
            String collapsed = line.replaceAll(" +", " ").trim();
            if (collapsed.length() > 0) {
                lines.add(collapsed);
            }
        }
        StringBuilder text = new StringBuilder();
        ArrayList<Integer> breaks = new ArrayList<>();
        for (String line : lines) {
            if (text.length() > 0) {
                breaks.add(text.length());
                text.append(' ');
            }
            text.append(line);
        }
        char[] lower = new char[text.length()];
        for (int i = 0; i < lower.length; i++) {
            lower[i] = Character.toLowerCase(text.charAt(i));
        }
        boolean[] soft = new boolean[text.length()];
        for (int index : breaks) {
            soft[index] = true;
        }
        return new SmsText(text.toString(), new String(lower), lines, soft);
    }
}
