// Stand-in for workmanager_android's WorkmanagerPlugin with its pigeon WorkmanagerHostApi.setUp: initialize keeps the
// Dart callback dispatcher's handle where BackgroundWorker and the app read it; the register calls go to the
// plugin's WorkManager wrapper (CaptureStateMachine kind 22). Requests come as maps by field name, enums as the
// ordinal of the tree's enum, numbers as the JSON codec gives them.
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class WorkmanagerApi implements PluginHandler {
    static final String[] METHODS = {"initialize", "registerOneOffTask", "registerPeriodicTask", "cancelByUniqueName"};
    public final Context context;
    public final int which;

    public WorkmanagerApi(Context context, int which) {
        this.context = context;
        this.which = which;
    }

    public static void setUp(BinaryMessenger messenger, Context context) {
        ChannelCodec codec = new ChannelCodec();
        for (int i = 0; i < METHODS.length; i++) {
            new BasicMessageChannel(messenger, "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerHostApi." + METHODS[i],
                codec, null).setHandler(new WorkmanagerApi(context.getApplicationContext(), i));
        }
    }

    @Override
    public void handle(Object message, MessageReply reply) {
        Object arg = ((List) message).get(0);
        try {
            switch (which) {
                case 0:
                    context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE).edit()
                        .putLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", num(((Map) arg).get("callbackHandle"))).commit();
                    break;
                case 1: {
                    Map r = (Map) arg;
                    new CaptureStateMachine(context).enqueueExpedited(new OneOffTaskRequest((String) r.get("uniqueName"),
                        (String) r.get("taskName"), (Map) r.get("inputData"), (Long) opt(r, "initialDelaySeconds"), constraints(r),
                        backoff(r), (String) r.get("tag"), (ExistingOneOffPolicy) pick(ExistingOneOffPolicy.values(), r.get("existingWorkPolicy")),
                        (OutOfQuotaPolicy) pick(OutOfQuotaPolicy.values(), r.get("outOfQuotaPolicy")), (Boolean) r.get("expedited")));
                    break;
                }
                case 2: {
                    Map r = (Map) arg;
                    new CaptureStateMachine(context).enqueuePeriodic(new PeriodicTaskRequest((String) r.get("uniqueName"),
                        (String) r.get("taskName"), num(r.get("frequencySeconds")), (Long) opt(r, "flexIntervalSeconds"),
                        (Map) r.get("inputData"), (Long) opt(r, "initialDelaySeconds"), constraints(r), backoff(r), (String) r.get("tag"),
                        (ExistingTaskPolicy) pick(ExistingTaskPolicy.values(), r.get("existingWorkPolicy")), null));
                    break;
                }
                default:
                    WorkScheduler.getInstance(context).cancelUniqueWork((String) arg);
            }
            reply.reply(Arrays.asList((Object) null));
        } catch (RuntimeException e) {
            // Only RuntimeException is caught and the details are null, while a pigeon-generated
            // handler catches any Throwable and sends its cause and stack trace as the details.
            reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), null));
        }
    }

    static long num(Object value) {
        return ((Number) value).longValue();
    }

    static Object opt(Map r, String key) {
        return r.get(key) == null ? null : Long.valueOf(num(r.get(key)));
    }

    static Object pick(Object[] values, Object ordinal) {
        return ordinal == null ? null : values[(int) num(ordinal)];
    }

    static TaskConstraints constraints(Map r) {
        Map c = (Map) r.get("constraints");
        if (c == null) return null;
        TaskConstraints t = new TaskConstraints();
        t.networkType = (NetworkRequirement) pick(NetworkRequirement.values(), c.get("networkType"));
        t.requiresBatteryNotLow = (Boolean) c.get("requiresBatteryNotLow");
        t.requiresCharging = (Boolean) c.get("requiresCharging");
        t.requiresDeviceIdle = (Boolean) c.get("requiresDeviceIdle");
        t.requiresStorageNotLow = (Boolean) c.get("requiresStorageNotLow");
        return t;
    }

    // {"backoffPolicy": ordinal, "backoffDelay": ms}
    static BackoffSetting backoff(Map r) {
        Map b = (Map) r.get("backoffPolicy");
        return b == null ? null : new BackoffSetting((BackoffPolicy) pick(BackoffPolicy.values(), b.get("backoffPolicy")), (Long) opt(b, "backoffDelay"));
    }
}
