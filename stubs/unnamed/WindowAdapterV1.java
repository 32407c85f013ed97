// Stand-in for androidx.window's ExtensionWindowBackendApi1: as Api2, with the consumer adapter vendor level 1 needs.
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowAdapterV1 extends WindowAdapterV2 {
    public final ResultCallback3 consumerAdapter;

    public WindowAdapterV1(WindowLayoutComponent component, ResultCallback3 consumerAdapter) {
        super(component);
        this.consumerAdapter = consumerAdapter;
    }
}
