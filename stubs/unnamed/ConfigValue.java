// Stand-in for a Flutter platform-view configuration value (held by SessionConfig; nothing reads it).
package unnamed;

public final class ConfigValue {
}
