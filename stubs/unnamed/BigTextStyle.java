// Stand-in for androidx.core.app.NotificationCompat.BigTextStyle and InboxStyle (one class, R8 merged): kind 0 big text, 1 inbox lines.
package unnamed;

import android.app.Notification;
import java.util.ArrayList;

public final class BigTextStyle {
    public final int kind;
    public CharSequence bigText;
    public final ArrayList<CharSequence> lines = new ArrayList<>();
    public CharSequence title;
    public CharSequence summary;
    public boolean summarySet;

    public BigTextStyle(int kind) { this.kind = kind; }

    public Notification.Style toPlatform() {
        if (kind == 1) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            for (CharSequence line : lines) inbox.addLine(line);
            if (title != null) inbox.setBigContentTitle(title);
            if (summarySet) inbox.setSummaryText(summary);
            return inbox;
        }
        Notification.BigTextStyle big = new Notification.BigTextStyle().bigText(bigText);
        if (title != null) big.setBigContentTitle(title);
        if (summarySet) big.setSummaryText(summary);
        return big;
    }
}
