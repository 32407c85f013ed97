// Stand-in for emoji2's trace constants.
package unnamed;

public final class EmojiLog {
    public static final int traceId = 0;
}
