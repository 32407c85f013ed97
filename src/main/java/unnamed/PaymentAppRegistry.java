/*
 * Classifies Android packages as UPI, bank, SMS or email apps and maps them to short names and
 * display labels. A static block indexes the appInfos list by package name into infoByPackage,
 * which findAppInfo and shortNameFor read. packageForShortName instead scans appInfos in list
 * order, and only entries of type UPI_APP take part in short-name lookups.
 */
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
    * Four package names, the same as the first four UPI_APP entries of appInfos.
    */
   public static final List upiPackages = CollectionUtils.listOf(new String[]{"com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "net.one97.paytm", "in.org.npci.upiapp"});
   /**
    * Each entry gives package name, type, short name (null for SMS and email apps) and a flag.
    * Short names may repeat across packages, as with "sbi" and "hdfc".
    */
   public static final List appInfos = CollectionUtils.listOf(new AppInfo[]{new AppInfo("com.google.android.apps.nbu.paisa.user", PaymentApp.UPI_APP, "gpay", true), new AppInfo("com.phonepe.app", PaymentApp.UPI_APP, "phonepe", true), new AppInfo("net.one97.paytm", PaymentApp.UPI_APP, "paytm", true), new AppInfo("in.org.npci.upiapp", PaymentApp.UPI_APP, "bhim", true), new AppInfo("com.dreamplug.androidapp", PaymentApp.UPI_APP, "cred", true), new AppInfo("in.amazon.mShop.android.shopping", PaymentApp.UPI_APP, "amazonpay", true), new AppInfo("com.sbi.lotusintouch", PaymentApp.BANK_APP, "sbi", true), new AppInfo("com.hdfcbank.android.now", PaymentApp.BANK_APP, "hdfc", true), new AppInfo("com.csam.icici.bank.imobile", PaymentApp.BANK_APP, "icici", true), new AppInfo("com.axis.mobile", PaymentApp.BANK_APP, "axis", true), new AppInfo("com.msf.kbank.mobile", PaymentApp.BANK_APP, "kotak", true), new AppInfo("com.bankofbaroda.mconnect", PaymentApp.BANK_APP, "bob", true), new AppInfo("com.canarabank.mobility", PaymentApp.BANK_APP, "canara", true), new AppInfo("com.Version1", PaymentApp.BANK_APP, "pnb", true), new AppInfo("com.infrasoft.uboi", PaymentApp.BANK_APP, "union", true), new AppInfo("com.idfcfirstbank.optimus", PaymentApp.BANK_APP, "idfc", true), new AppInfo("indwin.c3.shareapp", PaymentApp.BANK_APP, "slice", true), new AppInfo("com.sbi.SBIFreedomPlus", PaymentApp.BANK_APP, "sbi", false), new AppInfo("com.fedmobile", PaymentApp.BANK_APP, "federal", false), new AppInfo("com.epifi.paisa", PaymentApp.BANK_APP, "fi", false), new AppInfo("money.jupiter", PaymentApp.BANK_APP, "jupiter", false), new AppInfo("com.myairtelapp", PaymentApp.BANK_APP, "airtelpb", false), new AppInfo("com.enstage.wibmo.hdfc", PaymentApp.BANK_APP, "hdfc", false), new AppInfo("com.google.android.apps.messaging", PaymentApp.SMS_APP, null, true), new AppInfo("com.samsung.android.messaging", PaymentApp.SMS_APP, null, true), new AppInfo("com.android.mms", PaymentApp.SMS_APP, null, true), new AppInfo("com.microsoft.android.smsorganizer", PaymentApp.SMS_APP, null, true), new AppInfo("com.truecaller", PaymentApp.SMS_APP, null, true), new AppInfo("com.motorola.messaging", PaymentApp.SMS_APP, null, true), new AppInfo("com.google.android.gm", PaymentApp.EMAIL, null, true)});
   public static final Set ignoredPackages = CollectionUtils.setOf(new String[]{"dev.vicky.moneytracker", "com.whatsapp", "com.whatsapp.w4b", "com.phonepe.app.business", "com.google.android.apps.nbu.paisa.merchant"});
   public static final LinkedHashMap infoByPackage;

   static {
      List apps = appInfos;
      int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(apps));
      // Capacity comes from the list size through mapCapacity and is never below 16. LinkedHashMap
      // keeps list order, and a repeated package name would leave its last entry.
      LinkedHashMap byPackage = new LinkedHashMap(capacity < 16 ? 16 : capacity);
      Iterator iterator = apps.iterator();

      while(iterator.hasNext()) {
         Object app = iterator.next();
         byPackage.put(((AppInfo)app).packageName, app);
      }

      infoByPackage = byPackage;
   }

   /**
    * Gives a display label for six UPI short names; bank short names, unknown names and null all
    * yield null.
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

   public static String shortNameFor(String packageName) {
      AppInfo app = findAppInfo(packageName);
      if (app != null) {
         // Bank, SMS and email entries yield null, so a bank package such as the "sbi" one gets no
         // short name here.
         if (app.type != PaymentApp.UPI_APP) {
            app = null;
         }

         if (app != null) {
            return app.shortName;
         }
      }

      return null;
   }

   public static AppInfo findAppInfo(String packageName) {
      if (packageName != null) {
         return (AppInfo)infoByPackage.get(packageName);
      }

      return null;
   }

   /**
    * Linear scan of appInfos returning the first UPI_APP entry whose short name matches; bank
    * short names never match, so they return null.
    */
   public static String packageForShortName(String shortName) {
      Iterator iterator = appInfos.iterator();
      Object found;
      AppInfo candidate;
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
         candidate = (AppInfo)found;
      } while(candidate.type != PaymentApp.UPI_APP || !ObjectUtils.areEqual(candidate.shortName, shortName));

      AppInfo app = (AppInfo)found;
      if (app != null) {
         return app.packageName;
      }
      else return null;
   }
}
