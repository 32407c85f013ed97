package unnamed;

import dev.vicky.moneytracker.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Texts shared by the payment notifications and the Payments widget. */
public final class PaymentText {
    /** Account guesses sure enough to name the account a payment is saved to. */
    public static final Set accountSources = CollectionUtils.setOf(new String[]{"learned_exact", "learned_app", "preset"});

    private PaymentText() {
    }

    /** The amount as the app writes it ("₹1,200.00"), in the snapshot's locale. */
    public static String formatAmount(StoredPayment payment, SmsSnapshot snapshot) {
        FormatContext format = snapshot != null && snapshot.snapshot != null ? snapshot.snapshot : new FormatContext();
        return AmountFormatter.formatAmount(payment.amountMinor, payment.currency, format);
    }

    /** The lines that are there, one per line; null when none is. */
    public static String joinLines(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (line == null || line.isEmpty()) continue;
            if (text.length() > 0) text.append('\n');
            text.append(line);
        }
        return text.length() == 0 ? null : text.toString();
    }

    /**
     * Category names to offer as quick replies and chips, at most five: the category the app
     * hinted at ({@code withHint}), the choices offered for the payment, then the suggested ones.
     */
    public static List categoryChoices(StoredPayment payment, SmsSnapshot snapshot, boolean withHint) {
        LinkedHashSet<String> labels = new LinkedHashSet<>();
        Category hint = withHint && snapshot != null && payment.extra.hintCategoryId != null
                ? snapshot.findCategory(payment.extra.hintCategoryId) : null;
        if (hint != null) labels.add(hint.name);
        if (payment.offeredChoices != null) {
            for (Object label : payment.offeredChoices.keySet()) labels.add((String) label);
        }
        if (snapshot != null && payment.suggestion != null && payment.suggestion.categoryIds != null) {
            for (Object id : payment.suggestion.categoryIds) {
                Category category = snapshot.findCategory((String) id);
                if (category != null) labels.add(category.name);
            }
        }
        return CollectionUtils.take(new ArrayList<>(labels), 5);
    }

    /** Where the money went from: "HDFC 1234", the bank alone, UPI Lite; null when unknown. */
    public static String describeSource(StoredPayment payment, ContextHolder wording) {
        if (payment.kind == PaymentKind.UPI_LITE) return wording.getString(R.string.payments_upi_lite);
        if (payment.bank == null) return null;
        BankInfo bank = (BankInfo) BankLookup.banksByCode.get(payment.bank);
        return wording.accountLabel(AccountTypes.parse(payment.accountMask), bank != null ? bank.shortName : payment.bank);
    }

    /** The prompt's title: the amount, and who it went to or the app it was paid with. */
    public static String title(StoredPayment payment, String headline, String payeeName, String app, ContextHolder wording) {
        String to = payeeName != null ? payeeName : app;
        return to != null ? headline + " \u00b7 " + to : headline;
    }
}
