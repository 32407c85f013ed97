/*
 * Keeps one process-wide registry, chosen lazily. The first getEmptyRegistry call looks up the
 * class in ExtensionRegistryLoader.EXTENSION_REGISTRY_CLASS and invokes its static
 * getEmptyRegistry by reflection. It falls back to EMPTY_REGISTRY when that class is null, or when
 * the call throws or returns null. The chosen instance is cached in defaultRegistry.
 */
package unnamed;


public final class ExtensionRegistryLite {

    /**
     * Volatile so that a thread reading it outside the lock in getEmptyRegistry sees a fully
     * published registry.
     */
    public static volatile ExtensionRegistryLite defaultRegistry;

    public static final ExtensionRegistryLite EMPTY_REGISTRY;

    static {
        ExtensionRegistryLite registry = new ExtensionRegistryLite();
        EMPTY_REGISTRY = registry;
    }

    /** Returns the cached registry, loading the full one by reflection when it is available. */
    public static ExtensionRegistryLite getEmptyRegistry() {
        ExtensionRegistryLite registry = defaultRegistry;
        if (registry == null) {
            ExtensionRegistryLite result;
            synchronized (ExtensionRegistryLite.class) {
                // Re-read under the lock so threads that both saw null on the first check resolve
                // the registry only once.
                result = defaultRegistry;
                if (result == null) {
                    Class fullRegistryClass = ExtensionRegistryLoader.EXTENSION_REGISTRY_CLASS;
                    result = null;
                    if (fullRegistryClass != null) {
                        try {
                            // Null parameter types and null arguments look up and invoke a static
                            // method that takes no arguments.
                            result = (ExtensionRegistryLite) fullRegistryClass
                                    .getDeclaredMethod("getEmptyRegistry", (Class[]) null)
                                    .invoke(null, (Object[]) null);
                        } catch (Exception e) {
                            // fall back to the lite registry below
                        }
                    }
                    if (result == null) {
                        result = EMPTY_REGISTRY;
                    }
                    // The fallback is cached too, so later calls return at the first null check
                    // without retrying reflection.
                    defaultRegistry = result;
                }
            }
            return result;
        }
        return registry;
    }
}
