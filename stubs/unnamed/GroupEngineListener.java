// Stand-in for FlutterEngineGroup's engine lifecycle listener: a destroyed engine leaves the group.
package unnamed;

public final class GroupEngineListener {
    public final FlutterEngineGroup group;
    public final p00 engine;

    public GroupEngineListener(FlutterEngineGroup group, p00 engine) {
        this.group = group;
        this.engine = engine;
    }

    public void onEngineWillDestroy() {
        group.engines.remove(engine);
    }
}
