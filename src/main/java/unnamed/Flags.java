package unnamed;

public abstract class Flags {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // The first use of this class sets DEFAULT_FLAGS, then initializes StaticInitHook.
        StaticInitHook.instance.initialize();
    }
}
