// Stand-in for androidx.work.impl.StartStopTokens: one token per work generation.
package unnamed;

import java.util.HashMap;

public final class StartStopTokens {
    public final HashMap tokens = new HashMap();

    public StartStopToken remove(WorkGenerationalId id) {
        return (StartStopToken) this.tokens.remove(id);
    }

    /**
     * WorkManager locks around this lookup; this stub does not.
     */
    public StartStopToken tokenFor(WorkGenerationalId id) {
        StartStopToken token = (StartStopToken) this.tokens.get(id);
        if (token == null) {
            token = new StartStopToken(id);
            this.tokens.put(id, token);
        }
        return token;
    }
}
