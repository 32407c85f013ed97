// Stand-in for androidx.core.app.NotificationCompat.Action.Builder: the fields of one notification action.
package unnamed;

import android.app.PendingIntent;
import java.util.ArrayList;

public final class ActionSpecBuilder {
    public final int icon;
    public final PendingIntent intent;
    public final CharSequence title;
    public boolean allowGeneratedReplies = true;
    public ArrayList<RemoteInputCompat> remoteInputs;
    public int semanticAction;
    public boolean authenticationRequired;

    public ActionSpecBuilder(int icon, PendingIntent intent, CharSequence title) {
        this.icon = icon;
        this.intent = intent;
        this.title = NotificationBuilder.limit(title);
    }

    /**
     * Unlike androidx, build skips the contextual-action check and keeps remote inputs unsplit.
     */
    public ActionSpec build() {
        return new ActionSpec(icon, title, intent, remoteInputs, allowGeneratedReplies, semanticAction, authenticationRequired);
    }
}
