package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Ordered category suggestions for a payment, and the few offered in its notification.
public final class CategorySuggestions {
    // a credit from an employer or a salary credit
    public static final RegexPattern INCOME_PAYEE_PATTERN = new RegexPattern(".*\\b(?:salary|sal|payroll|wages|stipend|pvt|private|ltd|limited|llp|inc|corp|corporation|technologies|solutions|services|consultancy)\\b.*", 0);
    public static final int OFFERED = 3;

    public static void addIfKnown(Set known, LinkedHashSet ordered, String categoryId) {
        if (known.contains(categoryId)) {
            ordered.add(categoryId);
        }
    }

    // Category name to id for the first suggestions the profile knows, as offered in a prompt.
    public static LinkedHashMap aliases(SmsSnapshot profile, List categoryIds) {
        LinkedHashMap<String, String> offered = new LinkedHashMap<>();
        for (Object id : categoryIds) {
            Category category = profile.findCategory((String) id);
            if (category != null && !offered.containsKey(category.name)) {
                offered.put(category.name, category.id);
                if (offered.size() == OFFERED) {
                    break;
                }
            }
        }
        return offered;
    }
}
