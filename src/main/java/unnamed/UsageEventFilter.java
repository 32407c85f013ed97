package unnamed;

import android.app.usage.UsageEvents;

import java.util.Set;

/**
 * Picks usage events for a set of packages. Kind 0 tests an event (a listed package, a
 * foreground or background change); kind 1 maps a package to the key its sessions are grouped
 * under (the package itself, null when not listed).
 */
public final class UsageEventFilter implements CommandHandler {
    public final Set packages;
    public final int kind;

    public UsageEventFilter(Set packages, int kind) {
        this.packages = packages;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 0) {
            UsageEvents.Event event = (UsageEvents.Event) arg;
            return packages.contains(event.getPackageName())
                    && UsageEventRepository.EVENT_TYPES.contains(event.getEventType());
        }
        return packages.contains(arg) ? arg : null;
    }
}
