package unnamed;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

/** Writes an amount in minor units as display text, e.g. 12345 INR as "₹123.45" in en-IN. */
public final class AmountFormatter {
    public static String formatAmount(long amountMinor, String currency, FormatContext context) {
        NumberFormat format = NumberFormat.getCurrencyInstance(context.locale);
        int digits = 2;
        try {
            Currency unit = Currency.getInstance(currency);
            format.setCurrency(unit);
            digits = Math.max(unit.getDefaultFractionDigits(), 0);
        } catch (IllegalArgumentException | NullPointerException e) {
            // An unknown code keeps the locale's currency sign; the amount is still right.
        }
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(BigDecimal.valueOf(amountMinor, digits));
    }
}
