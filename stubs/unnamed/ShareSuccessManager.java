// Stand-in for share_plus's ShareSuccessManager: k = the share result still waiting, l = true while none waits.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareSuccessManager {
    public final AtomicBoolean l = new AtomicBoolean(true);
    public m20 k;
}
