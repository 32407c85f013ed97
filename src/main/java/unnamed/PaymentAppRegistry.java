package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * All known payment/messaging apps and their classification.
 */
public abstract class PaymentAppRegistry {
   /**
    * Kept separately and not derived from appInfos. It lists four of the UPI apps found there.
    */
   public static final List upiPackages = ArrayLists.listOf(new String[]{"com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "net.one97.paytm", "in.org.npci.upiapp"});
   /**
    * Order matters: packageForShortName returns the first UPI entry with a matching short name.
    * The repeated "sbi" and "hdfc" names are on BANK_APP entries only, so that lookup never
    * returns them. SMS and email entries have a null short name.
    */
   public static final List appInfos = ArrayLists.listOf(new PaymentApp[]{new PaymentApp("com.google.android.apps.nbu.paisa.user", AppCategory.UPI_APP, "gpay", true), new PaymentApp("com.phonepe.app", AppCategory.UPI_APP, "phonepe", true), new PaymentApp("net.one97.paytm", AppCategory.UPI_APP, "paytm", true), new PaymentApp("in.org.npci.upiapp", AppCategory.UPI_APP, "bhim", true), new PaymentApp("com.dreamplug.androidapp", AppCategory.UPI_APP, "cred", true), new PaymentApp("in.amazon.mShop.android.shopping", AppCategory.UPI_APP, "amazonpay", true), new PaymentApp("com.sbi.lotusintouch", AppCategory.BANK_APP, "sbi", true), new PaymentApp("com.hdfcbank.android.now", AppCategory.BANK_APP, "hdfc", true), new PaymentApp("com.csam.icici.bank.imobile", AppCategory.BANK_APP, "icici", true), new PaymentApp("com.axis.mobile", AppCategory.BANK_APP, "axis", true), new PaymentApp("com.msf.kbank.mobile", AppCategory.BANK_APP, "kotak", true), new PaymentApp("com.bankofbaroda.mconnect", AppCategory.BANK_APP, "bob", true), new PaymentApp("com.canarabank.mobility", AppCategory.BANK_APP, "canara", true), new PaymentApp("com.Version1", AppCategory.BANK_APP, "pnb", true), new PaymentApp("com.infrasoft.uboi", AppCategory.BANK_APP, "union", true), new PaymentApp("com.idfcfirstbank.optimus", AppCategory.BANK_APP, "idfc", true), new PaymentApp("indwin.c3.shareapp", AppCategory.BANK_APP, "slice", true), new PaymentApp("com.sbi.SBIFreedomPlus", AppCategory.BANK_APP, "sbi", false), new PaymentApp("com.fedmobile", AppCategory.BANK_APP, "federal", false), new PaymentApp("com.epifi.paisa", AppCategory.BANK_APP, "fi", false), new PaymentApp("money.jupiter", AppCategory.BANK_APP, "jupiter", false), new PaymentApp("com.myairtelapp", AppCategory.BANK_APP, "airtelpb", false), new PaymentApp("com.enstage.wibmo.hdfc", AppCategory.BANK_APP, "hdfc", false), new PaymentApp("com.google.android.apps.messaging", AppCategory.SMS_APP, null, true), new PaymentApp("com.samsung.android.messaging", AppCategory.SMS_APP, null, true), new PaymentApp("com.android.mms", AppCategory.SMS_APP, null, true), new PaymentApp("com.microsoft.android.smsorganizer", AppCategory.SMS_APP, null, true), new PaymentApp("com.truecaller", AppCategory.SMS_APP, null, true), new PaymentApp("com.motorola.messaging", AppCategory.SMS_APP, null, true), new PaymentApp("com.google.android.gm", AppCategory.EMAIL, null, true)});
   /**
    * None of the lookups in this class consult this set.
    */
   public static final Set ignoredPackages = CollectionUtils.setOf(new String[]{"dev.example.app", "com.whatsapp", "com.whatsapp.w4b", "com.phonepe.app.business", "com.google.android.apps.nbu.paisa.merchant"});
   public static final LinkedHashMap infoByPackage;

   static {
      List apps = appInfos;
      // The map is presized for the list, with a floor of 16. Each package name must appear only
      // once: a later entry would replace an earlier one.
      int capacity = MapFactory.mapCapacity(CountUtils.sizeOf(apps));
      LinkedHashMap byPackage = new LinkedHashMap(capacity < 16 ? 16 : capacity);
      Iterator iterator = apps.iterator();

      while(iterator.hasNext()) {
         Object app = iterator.next();
         byPackage.put(((PaymentApp)app).packageName, app);
      }

      infoByPackage = byPackage;
   }

   /**
    * Returns null for null, unknown and bank short names. Only the listed UPI names have display
    * names.
    */
   public static String displayNameFor(String shortName) {
      if (shortName != null) {
         switch(shortName) {
         case "phonepe":
            return "PhonePe";
         case "bhim":
            return "BHIM";
         case "cred":
            return "CRED";
         case "gpay":
            return "Google Pay";
         case "paytm":
            return "Paytm";
         case "amazonpay":
            return "Amazon Pay";
         default:
            break;
         }
      }

      return null;
   }

   /**
    * Returns a short name only for UPI_APP packages. Null, unknown, bank, SMS and email packages
    * give null.
    */
   public static String shortNameFor(String packageName) {
      PaymentApp app = findAppInfo(packageName);
      if (app != null) {
         if (app.category != AppCategory.UPI_APP) {
            app = null;
         }

         if (app != null) {
            return app.shortName;
         }
      }

      return null;
   }

   public static PaymentApp findAppInfo(String packageName) {
      if (packageName != null) {
         return (PaymentApp)infoByPackage.get(packageName);
      }

      return null;
   }

   /**
    * Linear scan in list order. Every UPI entry has a short name, so a null argument returns null.
    */
   public static String packageForShortName(String shortName) {
      Iterator iterator = appInfos.iterator();
      Object found;
      PaymentApp candidate;
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
         candidate = (PaymentApp)found;
      } while(candidate.category != AppCategory.UPI_APP || !ObjectEquality.areEqual(candidate.shortName, shortName));

      PaymentApp app = (PaymentApp)found;
      if (app != null) {
         return app.packageName;
      }
      else return null;
   }
}
