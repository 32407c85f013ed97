// Stand-in for androidx.window.layout.WindowInfoTracker.Companion (only its instance is referenced).
package unnamed;

public final class DefaultsCompanion {
    public static final DefaultsCompanion INSTANCE = new DefaultsCompanion();
}
