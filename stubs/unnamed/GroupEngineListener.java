// Stand-in for FlutterEngineGroup's engine lifecycle listener: a destroyed engine leaves the group.
package unnamed;

public final class GroupEngineListener {
    public final FlutterEngineGroup group;
    public final FlutterEngine engine;

    public GroupEngineListener(FlutterEngineGroup group, FlutterEngine engine) {
        this.group = group;
        this.engine = engine;
    }

    public void onEngineWillDestroy() {
        group.engines.remove(engine);
    }
}
