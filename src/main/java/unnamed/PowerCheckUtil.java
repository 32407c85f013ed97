package unnamed;

import java.util.WeakHashMap;

public final class PowerCheckUtil {
    // One registration per host; weak, so a dropped host doesn't stay reachable from here.
    public static final WeakHashMap cache = new WeakHashMap();

    private PowerCheckUtil() {
    }

    // The new registration replaces the host's earlier one.
    public static synchronized void register(Object host, ListenerRegistration registration) {
        ListenerRegistration previous = (ListenerRegistration) cache.put(host, registration);
        if (previous != null) {
            previous.registered = false;
        }
        registration.registered = true;
    }

    // The idle check matters only while screen reading is on and this registration is the live one.
    public static synchronized boolean shouldSchedule(Object settings, ListenerRegistration registration) {
        if (!(settings instanceof JustPaidConfig) || !registration.registered) {
            return false;
        }
        JustPaidConfig config = (JustPaidConfig) settings;
        return config.enabled && config.screen;
    }
}
