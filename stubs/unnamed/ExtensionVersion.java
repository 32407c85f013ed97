// Stand-in for androidx.window.core.ExtensionsUtil.safeVendorApiLevel: the vendor's window extensions level, 0 without them.
package unnamed;

public final class ExtensionVersion {
    public static int level() {
        // Any reflective, linkage or runtime failure gives 0 here, while androidx.window catches
        // only NoClassDefFoundError and UnsupportedOperationException.
        try {
            Object extensions = Class.forName("androidx.window.extensions.WindowExtensionsProvider")
                    .getMethod("getWindowExtensions").invoke(null);
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return 0;
        }
    }
}
