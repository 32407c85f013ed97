// Stand-in for io.flutter.FlutterInjector: the process-wide FlutterLoader.
package unnamed;

public final class FlutterInjector {
    private static FlutterInjector instance;
    public final FlutterLoader flutterLoader = new FlutterLoader();

    public static synchronized FlutterInjector getInstance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }
}
