/*
 * Holds the parsed start arguments in public final fields that are set once by the constructor.
 * StartRequestParser applies the defaults before it builds one, so readers need no further checks
 * except that language can be null.
 */
package unnamed;

import java.util.List;

// The arguments of the voice channel's "start", read by StartRequestParser.
public final class StartRequest {
    /**
     * When built by StartRequestParser, this is never 0.
     */
    public final int session;
    public final boolean onDevice;
    public final boolean muteSounds;
    /**
     * Never below 1 when parsed; 5 when absent.
     */
    public final int maxResults;
    /**
     * Null means no language was given or it was empty.
     */
    public final String language;
    public final long silenceMillis;
    public final boolean segmented;
    public final boolean formatting;
    /**
     * Holds only String elements, and is empty rather than null when none were sent.
     */
    public final List<String> biasingStrings;

    public StartRequest(int session, boolean onDevice, boolean muteSounds, int maxResults, String language,
            long silenceMillis, boolean segmented, boolean formatting, List<String> biasingStrings) {
        this.session = session;
        this.onDevice = onDevice;
        this.muteSounds = muteSounds;
        this.maxResults = maxResults;
        this.language = language;
        this.silenceMillis = silenceMillis;
        this.segmented = segmented;
        this.formatting = formatting;
        this.biasingStrings = biasingStrings;
    }
}
