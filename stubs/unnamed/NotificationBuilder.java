// Stand-in for androidx.core.app.NotificationCompat.Builder: collects the fields the callers set and builds a platform Notification.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import java.util.ArrayList;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    // icon, when, deleteIntent, vibrate and flags are set on this object directly
    public final Notification notification = new Notification();
    public final ArrayList<ActionSpec> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public BigTextStyle style;
    public int priority;
    public boolean showWhen = true;
    public String group;
    public boolean groupSummary;
    public boolean localOnly;
    public String category;
    public int color;
    public int visibility;
    public Notification publicVersion;
    public long timeoutAfter;
    public int groupAlertBehavior;
    public boolean allowSystemActions = true;
    public boolean silent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    // Text longer than 5120 characters is cut, as the platform would refuse it.
    public static CharSequence limit(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setStyle(BigTextStyle style) { this.style = style; }

    public void addAction(ActionSpec action) { if (action != null) actions.add(action); }

    public void setFlag(int mask, boolean on) {
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // contentTitle and contentText go in as stored; NotificationCompat.Builder cuts them to
        // the 5120 limit in its setters, which this stub lacks.
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        int flags = notification.flags;
        b.setWhen(notification.when).setShowWhen(showWhen).setSmallIcon(notification.icon)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setPriority(priority).setLocalOnly(localOnly)
                .setGroup(group).setGroupSummary(groupSummary).setCategory(category).setColor(color)
                .setVisibility(visibility).setPublicVersion(publicVersion)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0);
        int alert = groupAlertBehavior;
        if (silent) {
            // A silent post makes no sound and alerts only through a group it is not the loud side of.
            b.setSound(null).setVibrate(null).setDefaults(0);
            alert = groupSummary ? 2 : 1;
            if (group == null) b.setGroup("silent");
        } else {
            b.setVibrate(notification.vibrate);
        }
        // Below API 26 the group alert behavior is dropped here, while NotificationCompat strips
        // sound and vibration from the side of the group that should stay quiet.
        if (Build.VERSION.SDK_INT >= 26) {
            b.setGroupAlertBehavior(alert);
            if (timeoutAfter > 0) b.setTimeoutAfter(timeoutAfter);
        }
        if (Build.VERSION.SDK_INT >= 29) b.setAllowSystemGeneratedContextualActions(allowSystemActions);
        for (ActionSpec action : actions) b.addAction(action.toPlatform());
        if (style != null) b.setStyle(style.toPlatform());
        return b.build();
    }
}
