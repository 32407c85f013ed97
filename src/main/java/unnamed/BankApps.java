/*
 * Builds, once at class load, a catalog of the bank-type entries of PaymentAppRegistry, each
 * labelled with its BankLookup bank name, and indexes it by package; installed then asks the
 * PackageManager which catalog entries are on the device.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The bank apps of PaymentAppRegistry, and which of them are installed. */
public final class BankApps {
    public static final List catalog;
    /**
     * Keyed by package name; a repeated package would replace the earlier value here, while the
     * catalog list keeps both entries.
     */
    public static final LinkedHashMap byPackage = new LinkedHashMap();

    static {
        ArrayList apps = new ArrayList();
        for (Object item : PaymentAppRegistry.appInfos) {
            AppInfo info = (AppInfo) item;
            if (info.type != PaymentApp.BANK_APP) continue;
            BankInfo bank = (BankInfo) BankLookup.banksByCode.get(info.shortName);
            // When BankLookup has no bank under that code, the short name itself becomes the
            // label.
            BankApp app = new BankApp(info.packageName, info.shortName, "bank", bank != null ? bank.name : info.shortName);
            apps.add(app);
            byPackage.put(info.packageName, app);
        }
        catalog = apps;
    }

    private BankApps() {
    }

    /** The installed ones, labelled as the launcher shows them. */
    public static List<BankApp> installed(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<BankApp> found = new ArrayList<>();
        for (Object item : catalog) {
            BankApp app = (BankApp) item;
            try {
                // Flag 0 asks for no extra data; a package that is not installed throws
                // NameNotFoundException and is simply left out of the result.
                ApplicationInfo info = pm.getApplicationInfo(app.packageName, 0);
                CharSequence label = pm.getApplicationLabel(info);
                found.add(label != null && label.length() > 0
                        ? new BankApp(app.packageName, app.id, app.kind, label.toString()) : app);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }
}
