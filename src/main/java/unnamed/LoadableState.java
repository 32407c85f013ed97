/*
 * Wrapper whose config constructor refreshes the config's state; onLoad does nothing.
 */
package unnamed;

public class LoadableState extends WrapperBase {
    public LoadableState(ConfigHolder config) {
        super(config);
        config.state.refresh();
    }

    @Override
    public void onLoad(ConfigHolder config) {}

    public LoadableState() {}
}
