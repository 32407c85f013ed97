/*
 * Picks a payment entry id for a transaction and labels it with the rule that chose it. selectApp
 * keeps the entries of the given bank, dropping credit entries for subscriptions. It then tries
 * these in order: the only credit entry matching the card's last four digits, the hint path for a
 * non-empty upiKey (whose result is final), then a learned mask and a package hint, then last
 * used, then the default entry. Learned maps are keyed "app|vpa|cardSuffix", with an empty app
 * part for masks. Every candidate id is checked against the filtered list, so stored ids for
 * absent entries are skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class UpiAppSelector {
    // Handles that never count as a payee in selectByAppHint.
    public static final Set supportedAppIds = ArrayUtils.toSet(new String[]{"amazonpay", "phonepe", "paytmpb", "cred", "jiopay"});

    public static AppSelection selectApp(SmsSnapshot paymentInfo, String upiKey, String vpa, String cardNumber, String bankName, String bankPackageName, boolean isVirtual, String paymentMethod, boolean isSubscription) {
        if(paymentInfo == null) {
            return new AppSelection(null, "none");
        }
        final Map learnedApps = paymentInfo.learnedApps;
        final Iterable allEntries = paymentInfo.entries;
        final ArrayList candidates = new ArrayList<>();
        for (Object element : allEntries) {
            final PaymentEntry upiObject = (PaymentEntry) element;
            if (upiObject.bankName.equalsIgnoreCase(bankName) && (!isSubscription || !ObjectUtils.areEqual(upiObject.type, "credit"))) {
                candidates.add(element);
            }
        }

        String cardMatch;
        // Example: "xxxx 1234" keeps only the digits "xxxx1234" → "1234"; if takeLast does not
        // give exactly four characters, card matching is skipped.
        if (ObjectUtils.areEqual(paymentMethod, "credit_card") && cardNumber != null) {
            final StringBuilder strippedCardBuilder = new StringBuilder();
            final int length = cardNumber.length();
            for (int i = 0; i < length; ++i) {
                final char c = cardNumber.charAt(i);
                if (Character.isDigit(c)) {
                    strippedCardBuilder.append(c);
                }
            }
            String lastFour = StringUtils.takeLast(strippedCardBuilder.toString(), 4);
            if (lastFour.length() != 4) {
                lastFour = null;
            }

            if (lastFour != null) {
                final ArrayList creditMatches = new ArrayList<>();
                for (Object element : candidates) {
                    final PaymentEntry entry = (PaymentEntry) element;
                    if (ObjectUtils.areEqual(entry.type, "credit") && ObjectUtils.areEqual(entry.lastFour, lastFour)) {
                        creditMatches.add(element);
                    }
                }

                // Zero or several matching credit entries give no card match.
                final PaymentEntry match = (PaymentEntry) CollectionUtils.singleOrNull(creditMatches);
                if (match != null) {
                    cardMatch = match.id;
                }
                else {
                    cardMatch = null;
                }
            }
            else {
                cardMatch = null;
            }
        }
        else {
            cardMatch = null;
        }
        if (cardMatch != null) {
            return new AppSelection(cardMatch, "card_number");
        }

        String vpaPart;
        if (vpa != null) {
            vpaPart = vpa;
        }
        else {
            vpaPart = "";
        }
        String cardSuffix = "";
        if (cardNumber != null) {
            cardSuffix = StringUtils.takeLast(cardNumber, 4);
        }
        // True when either value is non-null, even if it is empty.
        final boolean isCard = (vpa != null) || (cardNumber != null);
        // A non-empty upiKey commits to the hint path; when that finds nothing, the result is
        // "none" without the later fallbacks.
        if (upiKey != null && upiKey.length() != 0) {
            final AppSelection byUpiKey = selectByAppHint(vpa, cardNumber, paymentInfo, vpaPart, cardSuffix, candidates, isCard, upiKey);
            if (byUpiKey == null) {
                return new AppSelection(null, "none");
            }
            else {
                return byUpiKey;
            }
        }
        if (bankPackageName != null && bankPackageName.length() != 0) {
            if (isCard) {
                // Example: vpa "a@b" and card suffix "1234" give key "|a@b|1234"; a null vpa gives
                // "||1234".
                final String learnedMask = findExactMatch((String) learnedApps.get("|" + vpaPart + "|" + cardSuffix), candidates);
                if (learnedMask != null) {
                    return new AppSelection(learnedMask, "learned_mask");
                }
            }
            final AppSelection byPackage = selectByAppHint(vpa, cardNumber, paymentInfo, vpaPart, cardSuffix, candidates, isCard, bankPackageName);
            if (byPackage != null) {
                // A hint result is relabelled "app_guess" whatever rule found it.
                return new AppSelection(byPackage.app, "app_guess");
            }
        }
        if (isCard) {
            final String learnedMask = findExactMatch((String) learnedApps.get("|" + vpaPart + "|" + cardSuffix), candidates);
            if (learnedMask != null) {
                return new AppSelection(learnedMask, "learned_mask");
            }
            String lastUsed = findExactMatch((String) paymentInfo.lastUsedApps.get("|" + vpaPart + "|" + cardSuffix), candidates);
            if (lastUsed != null) {
                // Unless isVirtual is set, a last-used id counts only if its entry has no app key.
                if (!isSelectable(isVirtual, candidates, lastUsed)) {
                    lastUsed = null;
                }
                if (lastUsed != null) {
                    return new AppSelection(lastUsed, "last_used");
                }
            }
        }
        PaymentEntry defaultEntry = null;
        // The first default entry in candidate order is used.
        for (Object element : candidates) {
            if (((PaymentEntry) element).isDefault) {
                defaultEntry = (PaymentEntry) element;
                break;
            }
        }
        if (defaultEntry != null) {
            if (!isSelectable(isVirtual, candidates, defaultEntry.id)) {
                defaultEntry = null;
            }
            if (defaultEntry != null) {
                return new AppSelection(defaultEntry.id, "default");
            }
        }
        return new AppSelection(null, "none");
    }

    public static final AppSelection selectByAppHint(String rawVpa, String rawCardNumber, SmsSnapshot paymentInfo, String vpa, String cardSuffix, ArrayList entries, boolean isCard, String key) {
        String appKey = key;
        // A payee is known when a card number or a VPA other than the app's own handle is given.
        final boolean hasPayee = (rawCardNumber != null && rawCardNumber.length() != 0)
                || (rawVpa != null && rawVpa.length() != 0 && !rawVpa.equals(key) && !supportedAppIds.contains(rawVpa));
        final Map learnedApps = paymentInfo.learnedApps;
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(key);
        stringBuilder.append('|');
        stringBuilder.append(vpa);
        stringBuilder.append('|');
        stringBuilder.append(cardSuffix);
        // Most specific key first, e.g. "phonepe|a@b|1234", before the app-wide "phonepe||" and
        // wildcard "phonepe|*|" keys.
        final String exactMatch = findExactMatch((String) learnedApps.get(stringBuilder.toString()), entries);
        if (exactMatch != null) {
            return new AppSelection(exactMatch, "learned_exact");
        }
        String exactMatch2 = findExactMatch((String) learnedApps.get(key + "||"), entries);
        if (exactMatch2 != null) {
            // An app-wide mapping is dropped when a payee is known and its entry is virtual.
            if (isVirtualEntry(hasPayee, entries, exactMatch2)) {
                exactMatch2 = null;
            }
            if (exactMatch2 != null) {
                return new AppSelection(exactMatch2, "learned_app");
            }
        }
        if (hasPayee) {
            // The wildcard mapping is used only when a payee is known.
            final String wildcardMatch = findExactMatch((String) learnedApps.get(key + "|*|"), entries);
            if (wildcardMatch != null) {
                return new AppSelection(wildcardMatch, "learned_app");
            }
        }
        if (ObjectUtils.areEqual(key, "bhim")) {
            // From here on "bhim" is matched as "upi"; the learned keys above still used the
            // original key.
            appKey = "upi";
        }
        final ArrayList presets = new ArrayList<>();
        for (Object element : entries) {
            final PaymentEntry entry = (PaymentEntry) element;
            if (ObjectUtils.areEqual(entry.appKey, appKey) && !isVirtualEntry(hasPayee, entries, entry.id)) {
                presets.add(element);
            }
        }
        // Preset needs exactly one non-virtual entry bound to the app; none or several fall
        // through.
        if (presets.size() == 1) {
            return new AppSelection(((PaymentEntry) CollectionUtils.first(presets)).id, "preset");
        }
        if (isCard) {
            String learnedMask = findExactMatch((String) learnedApps.get("|" + vpa + "|" + cardSuffix), entries);
            if (learnedMask != null) {
                // A learned mask is rejected when its entry is bound to another app.
                if (belongsToOtherApp(entries, appKey, learnedMask)) {
                    learnedMask = null;
                }
                if (learnedMask != null) {
                    return new AppSelection(learnedMask, "learned_mask");
                }
            }
        }
        PaymentEntry defaultEntry = null;
        for (Object element : entries) {
            if (((PaymentEntry) element).isDefault) {
                defaultEntry = (PaymentEntry) element;
                break;
            }
        }
        if (defaultEntry != null) {
            if (belongsToOtherApp(entries, appKey, defaultEntry.id)) {
                defaultEntry = null;
            }
            if (defaultEntry != null) {
                return new AppSelection(defaultEntry.id, "default");
            }
        }
        // Null means no match; selectApp turns it into "none" or moves on to its own fallbacks.
        return null;
    }

    // True unless the entry exists and is unbound, bound to "upi" or bound to the given app.
    public static final boolean belongsToOtherApp(ArrayList entries, String appKey, String id) {
        PaymentEntry match = null;
        for (Object element : entries) {
            if (((PaymentEntry) element).id.equals(id)) {
                match = (PaymentEntry) element;
                break;
            }
        }
        if (match != null) {
            final String entryAppKey = match.appKey;
            if (entryAppKey == null || entryAppKey.equals("upi") || entryAppKey.equals(appKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no payee nothing is virtual; an id missing from the list is also not virtual.
     */
    public static final boolean isVirtualEntry(boolean hasPayee, ArrayList entries, String id) {
        if (hasPayee) {
            PaymentEntry match = null;
            for (Object element : entries) {
                if (((PaymentEntry) element).id.equals(id)) {
                    match = (PaymentEntry) element;
                    break;
                }
            }
            return ObjectUtils.areEqual(match != null ? match.type : null, "virtual");
        }
        return false;
    }

    /**
     * Returns the key itself when some entry has that id; a null key or empty list gives null.
     */
    public static final String findExactMatch(String key, ArrayList list) {
        if (key != null && !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (((PaymentEntry) iterator.next()).id.equals(key)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * allowLoose skips the check; otherwise the id must belong to an entry with no app key.
     */
    public static final boolean isSelectable(boolean allowLoose, ArrayList entries, String key) {
        if (allowLoose) {
            return true;
        }
        PaymentEntry match = null;
        Iterator iterator = entries.iterator();
        while (true) {
            if (!iterator.hasNext()) break;
            PaymentEntry entry = (PaymentEntry) iterator.next();
            if (entry.id.equals(key)) {
                match = entry;
                break;
            }
        }
        return match != null && match.appKey == null;
    }
}
