/*
 * Supplies a window layout adapter chosen by the vendor extension level, or null when the
 * extensions component cannot be loaded.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.Objects;

public final class WindowLayoutSupplier extends LambdaBase implements ResultBlock {
    public static final WindowLayoutSupplier INSTANCE = new WindowLayoutSupplier(0);

    public WindowLayoutSupplier(int i) {
        super(i);
    }

    @Override
    public final Object get() {
        WindowLayoutComponent component;
        try {
            ClassLoader classLoader = Defaults.class.getClassLoader();
            // Without a class loader no component can be looked up, so the result is null.
            if (classLoader != null) {
                component = new ExtensionsProvider(classLoader, new ResultCallback3(6, classLoader)).getComponent();
            } else {
                component = null;
            }
            if (component == null) {
                return null;
            }
            ResultCallback3 resultCallback3 = new ResultCallback3(6, Objects.requireNonNull(classLoader));
            // Pick the adapter matching the vendor extension level.
            int level = ExtensionVersion.level();
            if (level >= 2) {
                return new WindowAdapterV2(component);
            }
            if (level == 1) {
                return new WindowAdapterV1(component, resultCallback3);
            }
            // Reached for levels below 1, such as 0.
            return new WidgetProvider();
        } catch (Throwable th) {
            // Any failure while loading or probing the extensions yields null instead of an
            // exception.
            return null;
        }
    }
}
