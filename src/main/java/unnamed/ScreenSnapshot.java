package unnamed;

import java.util.ArrayList;

// What the accessibility service read from a payment app's window, for TransactionParser.parseMessage.
public final class ScreenSnapshot {
    public final String packageName;
    public final String title;
    public final ArrayList<ScreenNode> nodes;
    public final long timestamp;
    // the window looks like an advert or offer
    public final boolean flagged;

    public ScreenSnapshot(String packageName, String title, ArrayList<ScreenNode> nodes, long timestamp, boolean flagged) {
        this.packageName = packageName;
        this.title = title;
        this.nodes = nodes;
        this.timestamp = timestamp;
        this.flagged = flagged;
    }
}
