package unnamed;

import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import dev.vicky.moneytracker.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * MainActivity's "moneytracker/app" channel (its secureChannel): the window's FLAG_SECURE, the
 * notification permission, and WidgetPinUtils's widget pinning, pinned counts and previews. launcher
 * asks for one permission and MainActivity hands the answer to notifyNotificationStatus.
 */
public final class AppChannel implements CallHandler {
    public final MainActivity activity;
    public final ActivityResultLauncher launcher;
    public final MethodChannel channel;
    // Replies waiting on the POST_NOTIFICATIONS prompt; notifyNotificationStatus answers all of them.
    public final ArrayList<MethodResult> pending = new ArrayList<>();

    public AppChannel(MainActivity activity, BinaryMessenger messenger, ActivityResultLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
        MethodChannel channel = new MethodChannel(messenger, "moneytracker/app");
        channel.setMethodCallHandler(this);
        this.channel = channel;
    }

    // The runtime permission exists from API 33; before that only the app-wide switch counts.
    public boolean notificationsAllowed() {
        if (Build.VERSION.SDK_INT >= 33 && PermissionUtils.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        return manager == null || manager.areNotificationsEnabled();
    }

    /**
     * A grant counts only if notifications are really allowed now. The list is copied and cleared
     * first, so a reply that asks again starts a new prompt.
     */
    public void notifyNotificationStatus(boolean granted) {
        boolean allowed = granted && notificationsAllowed();
        ArrayList<MethodResult> waiting = new ArrayList<>(pending);
        pending.clear();
        for (MethodResult reply : waiting) {
            reply.success(Boolean.valueOf(allowed));
        }
    }

    @Override
    public void onMethodCall(CommandArgs call, MethodResult result) {
        switch (call.method) {
            case "setSecure":
                activity.setSecure(Boolean.TRUE.equals(call.getArgument("secure")));
                result.success(null);
                return;
            case "notificationStatus":
                result.success(Boolean.valueOf(notificationsAllowed()));
                return;
            case "requestNotificationPermission":
                if (Build.VERSION.SDK_INT < 33 || notificationsAllowed()) {
                    result.success(Boolean.valueOf(notificationsAllowed()));
                    return;
                }
                pending.add(result);
                // Only the first waiting reply shows the prompt.
                if (pending.size() == 1) {
                    try {
                        launcher.launch("android.permission.POST_NOTIFICATIONS");
                    } catch (RuntimeException e) {
                        Log.w("AppChannel", "Asking for POST_NOTIFICATIONS failed", e);
                        notifyNotificationStatus(notificationsAllowed());
                    }
                }
                return;
            case "isPinSupported":
                result.success(Boolean.valueOf(WidgetPinUtils.isPinSupported(activity)));
                return;
            case "requestPin":
                result.success(Boolean.valueOf(WidgetPinUtils.requestPin(activity, (String) call.getArgument("provider"))));
                return;
            case "getWidgetCounts":
                result.success(WidgetPinUtils.getWidgetCounts(activity));
                return;
            case "renderPreviews":
                String provider = (String) call.getArgument("provider");
                boolean dark = Boolean.TRUE.equals(call.getArgument("dark"));
                byte[] png;
                try {
                    png = WidgetPinUtils.renderPreviews(activity, provider, dark, ((Number) call.getArgument("backgroundAlpha")).intValue());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // Providers without a rendered look send their preview image (null when they have none).
                result.success(png != null ? png : WidgetPinUtils.loadPreviewImage(activity, provider, dark));
                return;
            default:
                result.notImplemented();
        }
    }
}
