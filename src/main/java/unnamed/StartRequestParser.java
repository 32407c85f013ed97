/*
 * Turns the loosely typed argument map of the start call into a StartRequest, checking each
 * value's type before it uses it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StartRequestParser {
    private StartRequestParser() {
    }

    /**
     * Null without a non-zero "session" (0 means no session). Segmented sessions and formatting are
     * API 33 features and stay off below it. Other values fall back to defaults.
     */
    public static StartRequest parse(Map args, int sdk) {
        Object session = args.get("session");
        // Refuses a missing, non-numeric or zero session. A session of 0.9 also becomes 0 through
        // intValue, so it is refused too.
        if (!(session instanceof Number) || ((Number) session).intValue() == 0) {
            return null;
        }
        Object max = args.get("maxResults");
        Object silence = args.get("silenceMillis");
        Object language = args.get("language");
        // Keeps only String elements, so ["a", 3, null] yields ["a"]. A missing or non-list value
        // leaves the list empty.
        List<String> biasing = new ArrayList<>();
        Object strings = args.get("biasingStrings");
        if (strings instanceof List) {
            for (Object s : (List) strings) {
                if (s instanceof String) {
                    biasing.add((String) s);
                }
            }
        }
        // maxResults is floored at 1, so 0 or -2 become 1. silenceMillis takes any Number as a
        // long and is not clamped. The booleans count only when they are exactly Boolean.TRUE, so
        // the string "true" reads as false.
        return new StartRequest(((Number) session).intValue(),
                Boolean.TRUE.equals(args.get("onDevice")),
                Boolean.TRUE.equals(args.get("muteSounds")),
                max instanceof Number ? Math.max(1, ((Number) max).intValue()) : 5,
                language instanceof String && !((String) language).isEmpty() ? (String) language : null,
                silence instanceof Number ? ((Number) silence).longValue() : 1500L,
                sdk >= 33 && Boolean.TRUE.equals(args.get("segmented")),
                sdk >= 33 && Boolean.TRUE.equals(args.get("formatting")),
                biasing);
    }
}
