/*
 * Word lists and regexes for reading merchant and payee text, plus a tokenizer that lower-cases
 * text and splits it into letter-only words. The sets hold lower-case entries only, so lookups
 * against them need lower-cased input such as tokenize produces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MerchantTokenizer {
    /**
     * Shop, trade and company words, including regional-language terms, all lower case.
     */
    public static final Set<String> businessWords = CollectionUtils.setOf(new String[]{"store", "stores", "mart", "enterprise", "enterprises", "traders",
            "trader", "restaurant", "hotel", "cafe", "bakery", "sweets", "medical", "medicals", "pharmacy", "chemist",
            "chemists", "petrol", "fuel", "fuels", "service", "services", "pvt", "ltd", "llp", "agency", "agencies",
            "bazaar", "bazar", "supermarket", "hospital", "clinic", "school", "academy", "foods", "kitchen", "dhaba",
            "textiles", "electronics", "mobiles", "motors", "solutions", "technologies", "industries", "company",
            "infra", "insurance", "finance", "shop", "shoppe", "stall", "stalls", "booth", "centre", "center", "tiffin",
            "tiffins", "pizza", "tea", "juice", "provisions", "provision", "pump", "bunk", "corporation", "corp",
            "india", "pay", "bank", "labs", "lab", "limited", "inc", "llc", "dairy", "milk", "general", "kirana",
            "salon", "parlour", "parlor", "studio", "travels", "mess", "canteen", "bhavan", "cinemas", "theatre",
            "fitness", "garage", "tailors", "kadai", "maligai", "maaligai", "unavagam", "nilayam", "silks", "jewellers",
            "jewellery", "jewels", "mandapam", "lodge", "residency", "coffee", "kovil", "thirukovil", "temple",
            "devasthanam", "trust"});
    /**
     * Anchored with ^, so only the start is tested; the first alternative needs q and at least six
     * digits, so "q123456" matches but "q12345" does not.
     */
    public static final RegexPattern merchantIdPattern = new RegexPattern("^(?:q\\d{6,}|paytmqr|bharatpe|rzp|razorpay|gpay-|mab\\.|merchant|pos)");
    /**
     * Whole-string match of two or more letters, then optional groups of '.' or '_' followed by
     * letters; "ab.cd" matches, while "a.bc" and "ab." do not.
     */
    public static final RegexPattern wordPattern = new RegexPattern("^[a-z]{2,}(?:[._][a-z]+)*$");
    /**
     * Runs of anything that is neither a letter nor a digit in any script.
     */
    public static final RegexPattern separatorPattern = new RegexPattern("[^\\p{L}\\p{N}]+");
    public static final Set<String> relationWords = CollectionUtils.setOf(new String[]{"family", "families", "parents", "parent", "relatives", "relative"});
    /**
     * Two sets: gift and friend words first, then "personal" alone.
     */
    public static final List<Set<String>> personalWordSets = CollectionUtils.listOf(new Set[]{CollectionUtils.setOf(new String[]{"gifts", "gift", "social", "friends", "friend"}), CollectionUtils.setOf("personal")});

    // Lower-cases the text and splits it on every run of non-letters, dropping empty parts.
    public static ArrayList tokenize(String str) {
        Iterable parts;
        String lowerCase = str.toLowerCase(Locale.ROOT);
        // Unlike separatorPattern, this also splits on digits, so "Shop24 Mart" gives "shop" and
        // "mart".
        Matcher matcher = Pattern.compile("[^\\p{L}]+").matcher(lowerCase);
        if (matcher.find()) {
            ArrayList arrayList = new ArrayList(10);
            int start = 0;
            do {
                arrayList.add(lowerCase.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            // The text after the last separator; it is empty when the input ends with a separator
            // and is then dropped below.
            arrayList.add(lowerCase.subSequence(start, lowerCase.length()).toString());
            parts = arrayList;
        } else {
            // With no separator the whole string is one part, so "" yields an empty list after
            // filtering.
            parts = CollectionUtils.listOf(lowerCase.toString());
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : parts) {
            // A leading separator makes an empty first part, so " pay" splits into "" and "pay".
            if (((String) obj).length() > 0) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }
}
