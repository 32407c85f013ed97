// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl: builds new insets starting from given ones.
package unnamed;

public class BridgeBase {
    public final ConfigHolder insets;

    public BridgeBase() { this(new ConfigHolder(null)); }

    public BridgeBase(ConfigHolder insets) { this.insets = insets; }

    // Called with the insets being built upon; API-level builders override.
    public void onLoad(ConfigHolder config) {}
}
