package unnamed;

/**
 * Mutable pair of a config value and a policy layout.
 */
public final class SessionConfig {
    public ConfigValue config;
    public OverlayLayout policy;
}
