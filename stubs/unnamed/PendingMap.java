// Stand-in for the compose composer's Pending: the keys of the children still to be matched in a group.
package unnamed;

import java.util.ArrayList;

public final class PendingMap {
    public final ArrayList keys = new ArrayList();
    public int startIndex;
}
