// Stand-in for io.flutter.plugin.platform.PlatformViewRegistry: a = view type -> factory. This app registers none.
package unnamed;

import java.util.HashMap;

public final class PlatformViewRegistry {
    public final HashMap<String, Object> a = new HashMap<>();
}
