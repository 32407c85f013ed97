package unnamed;

/**
 * The Flutter tool's generated registrant: puts on the engine's messenger the plugins whose Java code this tree
 * holds with its channel setup. Only file_selector has both here; shared_preferences (PluginCallHandler), share_plus
 * and workmanager have their handlers but not their channel setup.
 */
public final class GeneratedPluginRegistrant {
    public static void configureEngine(p00 engine) {
        // The file picker needs an activity to start the system picker from.
        if (engine.context instanceof j10) {
            FileSelectorSetup.setUp(engine.c, new FileSelectorApi((j10) engine.context));
        }
    }
}
