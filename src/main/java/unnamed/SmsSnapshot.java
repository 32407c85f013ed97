package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the app (Dart side) last shared with the native side (snapshot.json): the user's
 * categories, accounts, defaults and payee rules, recent records, and how to write amounts.
 */
public final class SmsSnapshot {
    /** The app has sent a full snapshot (a book is open and loaded). */
    public final boolean ready;
    public final boolean hasBook;
    /** The recent records are final (no sync pending). */
    public final boolean settled;
    public final String currency;
    /** Id of the cash account, or null. */
    public final String cashAccount;
    public final boolean categoriesEnabled;
    public final List<Category> categories;
    /** Accounts and cards. */
    public final List<PaymentEntry> entries;
    public final List<String> expenseDefaults;
    public final List<String> incomeDefaults;
    public final Set<String> ignoredPayees;
    /** Payee key to category id. */
    public final Map<String, String> payeeRules;
    /** Payee key to category ids used for it before. */
    public final Map<String, List<String>> payeeCategoryHints;
    public final List<RecentRecord> recent;
    /** The payment app the user pays with most, or null. */
    public final String appHint;
    /** Payee keys to the account id last chosen with each app ("app|vpa|card" keys). */
    public final Map<String, String> learnedApps;
    public final Map<String, String> lastUsedApps;
    public final FormatContext snapshot;

    public SmsSnapshot(boolean ready, boolean hasBook, boolean settled, String currency, String cashAccount,
                       boolean categoriesEnabled, List<Category> categories, List<PaymentEntry> entries,
                       List<String> expenseDefaults, List<String> incomeDefaults, Set<String> ignoredPayees,
                       Map<String, String> payeeRules, Map<String, List<String>> payeeCategoryHints, List<RecentRecord> recent,
                       String appHint, Map<String, String> learnedApps, Map<String, String> lastUsedApps, FormatContext snapshot) {
        this.ready = ready;
        this.hasBook = hasBook;
        this.settled = settled;
        this.currency = currency;
        this.cashAccount = cashAccount;
        this.categoriesEnabled = categoriesEnabled;
        this.categories = categories;
        this.entries = entries;
        this.expenseDefaults = expenseDefaults;
        this.incomeDefaults = incomeDefaults;
        this.ignoredPayees = ignoredPayees;
        this.payeeRules = payeeRules;
        this.payeeCategoryHints = payeeCategoryHints;
        this.recent = recent;
        this.appHint = appHint;
        this.learnedApps = learnedApps;
        this.lastUsedApps = lastUsedApps;
        this.snapshot = snapshot;
    }

    public PaymentEntry findAccount(String id) {
        for (PaymentEntry entry : entries) {
            if (entry.id.equals(id)) return entry;
        }
        return null;
    }

    public Category findCategory(String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) return category;
        }
        return null;
    }
}
