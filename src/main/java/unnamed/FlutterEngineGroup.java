/*
 * Keeps the engines created through one group and makes sure the shared loader is initialized when
 * the group is built. createEngine falls back to a "main" entrypoint in the loader's bundle path
 * when none is given, which needs an initialized loader. The first engine is built directly, gets
 * the initial route over its navigation channel and runs the entrypoint. Later engines are spawned
 * through the JNI of the engine at index 0, which must be attached. Each new engine is added to
 * the list and gets a GroupEngineListener.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class FlutterEngineGroup {
  public final ArrayList engines;

  public FlutterEngineGroup(Context context, String[] dartVmArgs) {
    this.engines = new ArrayList<FlutterEngine>();
    final FlutterLoader loader;
    // An already initialized loader is left alone; otherwise initialization is started and then
    // completed with the VM arguments, in that order.
    if ((loader = (FlutterLoader) FlutterInjector.getInstance().flutterLoader).initialized) {
      return;
    }
    loader.startInitialization(context.getApplicationContext());
    loader.ensureInitializationComplete(context.getApplicationContext(), dartVmArgs);
  }
  
  // The first engine runs the entrypoint itself; later ones are spawned from it.
  public final FlutterEngine createEngine(FlutterEngineGroupOptions options) {
    final Context context = options.context;
    final DartEntrypoint requestedEntrypoint = options.dartEntrypoint;
    final String initialRoute = options.initialRoute;
    final ArrayList dartEntrypointArgs = options.dartEntrypointArgs;
    final PlatformViewsController component = new PlatformViewsController();
    final boolean firstEngineFlag = options.e;
    final boolean secondEngineFlag = options.f;
    DartEntrypoint dartEntrypoint = requestedEntrypoint;
    if (requestedEntrypoint == null) {
      final FlutterLoader loader;
      if (!(loader = (FlutterLoader) FlutterInjector.getInstance().flutterLoader).initialized) {
        throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
      }
      dartEntrypoint = new DartEntrypoint((String) loader.e.bundlePath, "main");
    }
    final ArrayList engines = this.engines;
    FlutterEngine flutterEngine;
    if (engines.size() == 0) {
      flutterEngine = new FlutterEngine(context, null, component, firstEngineFlag, secondEngineFlag);
      // The route is sent through the navigation channel before the entrypoint starts.
      if (initialRoute != null) {
	((MethodChannel)flutterEngine.navigationChannel.channel).invokeMethod("setInitialRoute", initialRoute, null);
      }
      flutterEngine.dartExecutor.executeDartEntrypoint(dartEntrypoint, dartEntrypointArgs);
    } else {
      final FlutterEngine flutterEngine2 = (FlutterEngine) engines.get(0);
      if (!flutterEngine2.flutterJNI.isAttached()) {
	// Null is returned only if this helper returns normally.
	CollectionFactory.throwIllegalState("Spawn can only be called on a fully constructed FlutterEngine");
	return null;
      }
      // Entrypoint, route and arguments go into the spawn call itself rather than through a
      // channel as for the first engine.
      flutterEngine = new FlutterEngine(context, flutterEngine2.flutterJNI.spawn(dartEntrypoint.dartEntrypointFunctionName, dartEntrypoint.dartEntrypointLibrary, initialRoute, dartEntrypointArgs, FlutterEngine.nextEngineId), component, firstEngineFlag, secondEngineFlag);
    }
    engines.add(flutterEngine);
    flutterEngine.engineLifecycleListeners.add(new GroupEngineListener(this, flutterEngine));
    return flutterEngine;
  }
}
