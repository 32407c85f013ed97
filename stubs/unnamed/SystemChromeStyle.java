// Stand-in for PlatformChannel.SystemChromeStyle: bar colors, icon brightness and contrast flags.
package unnamed;

public final class SystemChromeStyle {
    public final Integer statusBarColor;
    /**
     * Icon brightness is a plain int here, so it cannot be absent; Flutter's class holds a
     * nullable Brightness enum.
     */
    public final int statusBarIconBrightness;
    public final Boolean statusBarContrastEnforced;
    public final Integer navigationBarColor;
    public final int navigationBarIconBrightness;
    public final Integer navigationBarDividerColor;
    public final Boolean navigationBarContrastEnforced;

    public SystemChromeStyle(Integer statusBarColor, int statusBarIconBrightness, Boolean statusBarContrastEnforced,
               Integer navigationBarColor, int navigationBarIconBrightness, Integer navigationBarDividerColor,
               Boolean navigationBarContrastEnforced) {
        this.statusBarColor = statusBarColor;
        this.statusBarIconBrightness = statusBarIconBrightness;
        this.statusBarContrastEnforced = statusBarContrastEnforced;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarIconBrightness = navigationBarIconBrightness;
        this.navigationBarDividerColor = navigationBarDividerColor;
        this.navigationBarContrastEnforced = navigationBarContrastEnforced;
    }
}
