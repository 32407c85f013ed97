package unnamed;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

// Tells a person payee from a business, and which categories are for people, to order category suggestions.
public final class PayeeClassifier {
    public static final RegexPattern SEPARATOR = new RegexPattern("[\\s.,_\\-/&()'\"]+");
    public static final Set BUSINESS_WORDS = CollectionUtils.setOf(new String[]{"store", "stores", "mart", "shop", "shoppe",
            "traders", "trading", "enterprises", "enterprise", "restaurant", "cafe", "hotel", "pharmacy", "medical", "medicals",
            "hospital", "clinic", "petrol", "fuels", "fuel", "services", "service", "solutions", "technologies", "pvt", "ltd",
            "limited", "llp", "foods", "bakery", "sweets", "kirana", "general", "agency", "agencies", "center", "centre",
            "electricals", "electronics", "motors", "travels", "tours", "fashion", "garments", "textiles", "supermarket",
            "bazaar", "company", "industries", "online", "retail", "mall", "dhaba", "bhandar"});
    // UPI ids of merchants and QR codes (matched against the whole user part)
    public static final RegexPattern BUSINESS_VPA = new RegexPattern("(?:paytmqr|bharatpe|q\\d|gpay-|razorpay|billdesk|payu|cashfree|ezetap|pinelabs|mswipe|upiqr|qr|merchant|mer)[\\w.\\-]*|.*(?:store|shop|mart|merchant|enterprises|traders|foods|retail)[\\w.\\-]*");
    // a name-like UPI id ("ravi.kumar", "priya_s")
    public static final RegexPattern PERSON_VPA = new RegexPattern("^[a-z]{2,}[._][a-z]{1,}\\d{0,4}$");
    public static final Set PERSON_CATEGORY_WORDS = CollectionUtils.setOf(new String[]{"family", "friends", "friend", "personal",
            "transfer", "transfers", "people", "lent", "lending", "borrowed", "gift", "gifts", "maid", "allowance", "pocket",
            "household", "domestic", "relatives"});
    // names that go together: a category naming any word of a group is for people
    public static final List PERSON_CATEGORY_GROUPS = CollectionUtils.listOf(new Set[]{
            CollectionUtils.setOf(new String[]{"parents", "mom", "dad", "mother", "father", "kids", "children"}),
            CollectionUtils.setOf(new String[]{"staff", "driver", "cook", "maid", "helper", "nanny"}),
            CollectionUtils.setOf(new String[]{"rent", "landlord"})
    });

    // Lower-case words of a name.
    public static ArrayList tokens(String name) {
        ArrayList<String> words = new ArrayList<>();
        for (String part : SEPARATOR.split(Normalizer.normalize(name, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT))) {
            if (part.length() > 0) {
                words.add(part);
            }
        }
        return words;
    }
}
