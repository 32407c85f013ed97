package unnamed;

import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Turns foreground/background usage events into app sessions. */
public final class UsageSessions {
    private UsageSessions() {
    }

    /**
     * Events in time order; {@code keyOf} maps a package to its session key (null: skipped).
     * Moving between two screens of one app pauses and resumes it within moments, so a resume
     * up to 2 s after the app went to the background continues that session. A session with no
     * background event yet stays open (endedAt null).
     */
    public static List fromEvents(List events, long now, CommandHandler keyOf) {
        ArrayList<UsageSession> sessions = new ArrayList<>();
        HashMap<Object, Integer> last = new HashMap<>();
        for (Object item : events) {
            UsageEvents.Event event = (UsageEvents.Event) item;
            long at = event.getTimeStamp();
            if (at > now) continue;
            Object key = keyOf.invoke(event.getPackageName());
            if (key == null) continue;
            Integer index = last.get(key);
            UsageSession current = index != null ? sessions.get(index) : null;
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                if (current != null && (current.endedAt == null || at - current.endedAt <= 2000L)) {
                    sessions.set(index, UsageSession.merge(current, null));
                } else {
                    last.put(key, sessions.size());
                    sessions.add(new UsageSession((String) key, at, null));
                }
            } else if (current != null && current.endedAt == null) {
                sessions.set(index, UsageSession.merge(current, at));
            }
        }
        return sessions;
    }
}
