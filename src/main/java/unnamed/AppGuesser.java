package unnamed;

import java.util.ArrayList;

/**
 * Guesses which of the user's accounts a payment was made from. Tried in order: the account
 * number, the account linked to (or last used with) the payment app, the bank, the only card for
 * a card payment, the default account. The basis names the rule that chose.
 */
public final class AppGuesser {

    public static AppSelection guess(SmsSnapshot profile, String app, String bank, String mask, String currency, String weakApp,
            boolean viaApp, String instrument, boolean ccBill) {
        if (profile == null || profile.entries.isEmpty()) {
            return new AppSelection(null, "none");
        }
        boolean card = "credit_card".equals(instrument) && !ccBill;
        ArrayList<PaymentEntry> usable = new ArrayList<>();
        for (PaymentEntry entry : profile.entries) {
            // cards only for a card payment; a card bill is paid from a bank account
            if (!"cash".equals(entry.type) && (card || !"credit".equals(entry.type))) {
                usable.add(entry);
            }
        }
        if (mask != null) {
            PaymentEntry byMask = only(usable, 0, mask);
            if (byMask != null) {
                return new AppSelection(byMask.id, "mask");
            }
        }
        if (viaApp) {
            for (String candidate : new String[]{app, weakApp}) {
                if (candidate == null) {
                    continue;
                }
                String learned = profile.learnedApps.get(candidate);
                if (learned != null && profile.findAccount(learned) != null) {
                    return new AppSelection(learned, candidate == app ? "learned_app" : "weak_app");
                }
                PaymentEntry linked = only(usable, 1, candidate);
                if (linked != null) {
                    return new AppSelection(linked.id, candidate == app ? "linked_app" : "weak_app");
                }
            }
        }
        if (bank != null) {
            PaymentEntry byBank = only(usable, 2, bank);
            if (byBank != null) {
                return new AppSelection(byBank.id, "bank");
            }
        }
        if (card) {
            PaymentEntry onlyCard = only(usable, 3, null);
            if (onlyCard != null) {
                return new AppSelection(onlyCard.id, "only_card");
            }
        }
        for (PaymentEntry entry : usable) {
            if (entry.isDefault) {
                return new AppSelection(entry.id, "default");
            }
        }
        return new AppSelection(null, "none");
    }

    // An account's bank name against a bank code: "HDFC Bank", "HDFC" and "hdfc" are all bank "hdfc".
    public static boolean isBank(String bankName, String code) {
        BankInfo info = BankLookup.findByCode(code);
        return bankName.equalsIgnoreCase(code) || info != null && (ContinuationHelperMatch.samePayee(bankName, info.name)
                || ContinuationHelperMatch.samePayee(bankName, info.shortName) || BankLookup.findByKeyword(bankName) == info);
    }

    // The single entry that fits by rule (0 last digits, 1 linked app, 2 bank name, 3 credit card), or null.
    public static PaymentEntry only(ArrayList<PaymentEntry> entries, int rule, String value) {
        PaymentEntry found = null;
        for (PaymentEntry entry : entries) {
            boolean fits = rule == 0 ? CardNumberExtractor.isSuffixMatch(entry.lastFour, value)
                    : rule == 1 ? value.equals(entry.appKey)
                    : rule == 2 ? entry.bankName != null && isBank(entry.bankName, value)
                    : "credit".equals(entry.type);
            if (fits) {
                if (found != null) {
                    return null;
                }
                found = entry;
            }
        }
        return found;
    }
}
