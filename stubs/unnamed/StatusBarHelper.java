// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl: the base does nothing; API-level subclasses override.
package unnamed;

public class StatusBarHelper {
    public void setAppearanceLightStatusBars(boolean light) {}

    public void setAppearanceLightNavigationBars(boolean light) {}
}
