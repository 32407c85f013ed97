// Stand-in for androidx.window.SafeWindowLayoutComponentProvider: the device's window layout component, or null without window extensions.
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionsProvider {
    public final ClassLoader loader;
    public final ResultCallback3 consumerAdapter;

    public ExtensionsProvider(ClassLoader loader, ResultCallback3 consumerAdapter) {
        this.loader = loader;
        this.consumerAdapter = consumerAdapter;
    }

    /**
     * Skips the API-level and method-signature checks that SafeWindowLayoutComponentProvider makes
     * before it returns the component, and never uses consumerAdapter.
     */
    public WindowLayoutComponent getComponent() {
        try {
            Object extensions = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                    .getMethod("getWindowExtensions").invoke(null);
            Object component = extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
            return component instanceof WindowLayoutComponent ? (WindowLayoutComponent) component : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
