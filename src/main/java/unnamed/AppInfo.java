package unnamed;

// A known payment, bank, SMS or email app of PaymentAppRegistry.
public final class AppInfo {
    public final String packageName;
    public final PaymentApp type;
    // "gpay", "sbi", ...; null for SMS and email apps
    public final String shortName;
    // false for a bank's second app (SBI Freedom, Wibmo) and the smaller banks' apps
    public final boolean primary;

    public AppInfo(String packageName, PaymentApp type, String shortName, boolean primary) {
        this.packageName = packageName;
        this.type = type;
        this.shortName = shortName;
        this.primary = primary;
    }
}
