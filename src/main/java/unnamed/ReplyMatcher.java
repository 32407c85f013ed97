package unnamed;

// Compares a typed notification reply with category names.
public final class ReplyMatcher {

    // Each word without a plural or verb ending: "groceries" and "grocery" both give "grocer".
    public static String stem(String normalized) {
        StringBuilder out = new StringBuilder();
        for (String word : normalized.split(" ")) {
            String stemmed = word;
            if (word.length() > 4) {
                stemmed = word.replaceFirst("(?:ies|y|es|s|ing|ed)$", "");
            } else if (word.length() > 3 && word.endsWith("s")) {
                stemmed = word.substring(0, word.length() - 1);
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(stemmed);
        }
        return out.toString();
    }
}
