// Stand-in for Flutter's SettingsChannel.ConfigurationQueue: l = the configurations sent to Dart and not yet
// acknowledged.
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConfigurationQueue {
    public final ConcurrentLinkedQueue l = new ConcurrentLinkedQueue();
}
