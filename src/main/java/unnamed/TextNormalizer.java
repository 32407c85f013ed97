package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

// Message text for duplicate detection: one form whatever the spacing or case, and a digest of it.
public final class TextNormalizer {

    // first: the cleaned text on one line; second: that text in lower case, the form that is hashed
    public static Pair normalize(String text) {
        String oneLine = SmsText.cleanText(text).replaceAll("\\s+", " ").trim();
        return new Pair(oneLine, oneLine.toLowerCase(Locale.ROOT));
    }

    // SHA-256 of the UTF-8 text, in lower-case hex.
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
