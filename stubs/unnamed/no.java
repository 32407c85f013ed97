// Stand-in for androidx.work.impl.StartStopTokens: one token per work generation; f gets or makes it, d removes it.
package unnamed;

import java.util.HashMap;

public final class no {
    public final HashMap a = new HashMap();

    public qi1 d(WorkGenerationalId id) {
        return (qi1) this.a.remove(id);
    }

    public qi1 f(WorkGenerationalId id) {
        qi1 token = (qi1) this.a.get(id);
        if (token == null) {
            token = new qi1(id);
            this.a.put(id, token);
        }
        return token;
    }
}
