/*
 * Exposes the shared DefaultsCompanion singleton as an interface constant.
 */
package unnamed;

public interface Defaults {
    DefaultsCompanion DEFAULT_INSTANCE = DefaultsCompanion.INSTANCE;
}
