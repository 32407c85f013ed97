/*
 * Resolves a MIME type string to the single clipboard format constant, throwing a checked
 * NoSuchFieldException for any unrecognized type.
 */
package unnamed;

import java.util.Objects;

public enum ClipboardFormat {
    PLAIN_TEXT;

    public static ClipboardFormat fromMimeType(String mimeType) throws NoSuchFieldException {
        for (ClipboardFormat format : values()) {
            Objects.requireNonNull(format);
            // Matching is exact and case-sensitive, and a null type fails here too.
            if ("text/plain".equals(mimeType)) {
                return format;
            }
        }
        throw new NoSuchFieldException(HashMath.concat("No such ClipboardContentFormat: ", mimeType));
    }
}
