package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App foreground sessions from usage stats (needs usage access; without it there are none). A
 * session runs from a resume to the next pause or stop of the same package.
 */
public final class UsageSessionSource implements NotificationDao {
    public final Context context;

    public UsageSessionSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final Iterable query(long from, long to) {
        ArrayList sessions = new ArrayList();
        UsageStatsManager manager = context.getSystemService(UsageStatsManager.class);
        if (manager == null) {
            return sessions;
        }
        UsageEvents events;
        try {
            // Started an hour earlier so a session already open at from is seen from its start.
            events = manager.queryEvents(from - 3600000L, to);
        } catch (RuntimeException e) {
            return sessions;
        }
        if (events == null) {
            return sessions;
        }
        HashMap open = new HashMap();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String pkg = event.getPackageName();
            int type = event.getEventType();
            if (type == UsageEvents.Event.ACTIVITY_RESUMED) {
                if (!open.containsKey(pkg)) {
                    open.put(pkg, event.getTimeStamp());
                }
            } else if (type == UsageEvents.Event.ACTIVITY_PAUSED || type == UsageEvents.Event.ACTIVITY_STOPPED) {
                Long start = (Long) open.remove(pkg);
                if (start != null && event.getTimeStamp() >= from) {
                    sessions.add(new UsageSession(pkg, start, event.getTimeStamp()));
                }
            }
        }
        // Sessions still open at the end of the window have no end yet.
        for (Object entry : open.entrySet()) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            sessions.add(new UsageSession((String) e.getKey(), (Long) e.getValue(), null));
        }
        return sessions;
    }
}
