// Stand-in for androidx.work.impl.StartStopTokens: one token per work generation; f gets or makes it, d removes it.
package unnamed;

import java.util.HashMap;

public final class StartStopTokens {
    public final HashMap a = new HashMap();

    public StartStopToken d(WorkGenerationalId id) {
        return (StartStopToken) this.a.remove(id);
    }

    public StartStopToken f(WorkGenerationalId id) {
        StartStopToken token = (StartStopToken) this.a.get(id);
        if (token == null) {
            token = new StartStopToken(id);
            this.a.put(id, token);
        }
        return token;
    }
}
