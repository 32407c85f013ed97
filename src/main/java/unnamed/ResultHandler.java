package unnamed;

import dev.vicky.moneytracker.MainActivity;

/**
 * MainActivity's permission-result callbacks: 0 the single permission asked for secureChannel, 1 RECORD_AUDIO for
 * the voice channel, 2 the SMS permissions for the payments channel. A handler already released is skipped.
 */
public final class ResultHandler implements CommandHandler {
    public final MainActivity activity;
    public final int kind;

    public ResultHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        switch (kind) {
            case 0:
                if (activity.secureChannel != null) {
                    activity.secureChannel.notifyNotificationStatus(Boolean.TRUE.equals(result));
                }
                break;
            case 1:
                if (activity.notificationChannel != null) {
                    activity.notificationChannel.flushPermissionRequests(Boolean.TRUE.equals(result));
                }
                break;
            default:
                // The channel reads the grants itself.
                if (activity.widgetChannel != null) {
                    activity.widgetChannel.notifyPermissionStatus();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
