// Stand-in for androidx.core.app.NotificationCompat.Action: a notification button, turned into a platform action when posted.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import java.util.ArrayList;

public final class ActionSpec {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;
    public final ArrayList<RemoteInputCompat> remoteInputs;
    public final boolean allowGeneratedReplies;
    public final int semanticAction;
    public final boolean authenticationRequired;

    public ActionSpec(int icon, CharSequence title, PendingIntent intent, ArrayList<RemoteInputCompat> remoteInputs,
                      boolean allowGeneratedReplies, int semanticAction, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.remoteInputs = remoteInputs;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.semanticAction = semanticAction;
        this.authenticationRequired = authenticationRequired;
    }

    @SuppressWarnings("deprecation")
    public Notification.Action toPlatform() {
        // Uses a resource id and copies no extras; androidx passes an Icon from API 23 on and also
        // copies extras and the contextual flag.
        Notification.Action.Builder b = new Notification.Action.Builder(icon, title, intent);
        if (remoteInputs != null) {
            for (RemoteInputCompat input : remoteInputs) b.addRemoteInput(input.toPlatform());
        }
        if (Build.VERSION.SDK_INT >= 24) b.setAllowGeneratedReplies(allowGeneratedReplies);
        if (Build.VERSION.SDK_INT >= 28) b.setSemanticAction(semanticAction);
        if (Build.VERSION.SDK_INT >= 31) b.setAuthenticationRequired(authenticationRequired);
        return b.build();
    }
}
