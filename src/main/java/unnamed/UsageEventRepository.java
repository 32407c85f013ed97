package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reads the system's usage events (needs usage access) to see when payment and bank apps were open. */
public final class UsageEventRepository {
    /** MOVE_TO_FOREGROUND (ACTIVITY_RESUMED), MOVE_TO_BACKGROUND (ACTIVITY_PAUSED), ACTIVITY_STOPPED. */
    public static final Set EVENT_TYPES = CollectionUtils.setOf(new Integer[]{1, 2, 23});

    public final Context context;

    public UsageEventRepository(Context context) {
        this.context = context;
    }

    /** The events from {@code from} to {@code to} that the filter takes; null without usage access. */
    public ArrayList query(long from, long to, CommandHandler filter) {
        if (!PermissionUtils.hasUsageAccess(context)) return null;
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null) return null;
            UsageEvents events = manager.queryEvents(from, to);
            if (events == null) return null;
            ArrayList found = new ArrayList();
            while (events.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                if (!events.getNextEvent(event)) break;
                if (Boolean.TRUE.equals(filter.invoke(event))) found.add(event);
            }
            return found;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sessions of the UPI apps from {@code from} to {@code to}, keyed by their short name ("gpay"). */
    public List eventsBetween(long from, long to) {
        Set packages = new HashSet(PaymentAppRegistry.upiPackages);
        for (Object item : PaymentAppRegistry.appInfos) {
            if (((AppInfo) item).type == PaymentApp.UPI_APP) packages.add(((AppInfo) item).packageName);
        }
        ArrayList events = query(from, to, new UsageEventFilter(packages, 0));
        if (events == null) return EmptyLists.INSTANCE;
        return UsageSessions.fromEvents(events, to, new ActionDispatcher(14));
    }
}
