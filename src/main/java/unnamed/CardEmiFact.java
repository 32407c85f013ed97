/*
 * Holds a principal amount, an optional month count, an optional monthly amount, a rate string, a
 * merchant and a purchase date as an immutable value with field-by-field equality, hashing and a
 * readable toString.
 */
package unnamed;

import java.time.LocalDate;

public final class CardEmiFact {
    public final AmountEntry monthly;
    public final Integer months;
    public final String ratePa;
    public final String merchant;
    public final LocalDate purchaseDate;
    public final AmountEntry principal;

    /**
     * Parameters run principal, months, monthly, rate, merchant, date; only principal is
     * dereferenced by equals and hashCode, so it must be non-null while the others may be null.
     */
    public CardEmiFact(AmountEntry amountEntry, Integer num, AmountEntry amountEntry2, String str, String str2, LocalDate localDate) {
        this.principal = amountEntry;
        this.months = num;
        this.monthly = amountEntry2;
        this.ratePa = str;
        this.merchant = str2;
        this.purchaseDate = localDate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CardEmiFact)) {
            return false;
        }
        CardEmiFact cardEmiFact = (CardEmiFact) obj;
        // principal is compared with equals and must not be null; the remaining five fields
        // compare null-safely, so two nulls count as equal.
        return this.principal.equals(cardEmiFact.principal) && ObjectUtils.areEqual(this.months, cardEmiFact.months) && ObjectUtils.areEqual(this.monthly, cardEmiFact.monthly) && ObjectUtils.areEqual(this.ratePa, cardEmiFact.ratePa) && ObjectUtils.areEqual(this.merchant, cardEmiFact.merchant) && ObjectUtils.areEqual(this.purchaseDate, cardEmiFact.purchaseDate);
    }

    @Override
    public final int hashCode() {
        // Each step folds as h = (h + fieldHash) * 31, with null fields adding 0. For example, if
        // principal hashes to 2 and months is null, the running value is 2 * 31 = 62 and then (62
        // + 0) * 31 = 1922. The purchase date is added last without a final multiply.
        int hashCode = this.principal.hashCode() * 31;
        Integer num = this.months;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        AmountEntry amountEntry = this.monthly;
        int hashCode3 = (hashCode2 + (amountEntry == null ? 0 : amountEntry.hashCode())) * 31;
        String str = this.ratePa;
        int hashCode4 = (hashCode3 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.merchant;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        LocalDate localDate = this.purchaseDate;
        return hashCode5 + (localDate != null ? localDate.hashCode() : 0);
    }

    @Override
    public final String toString() {
        AmountEntry amountEntry = this.principal;
        Integer num = this.months;
        AmountEntry amountEntry2 = this.monthly;
        String str = this.ratePa;
        String str2 = this.merchant;
        LocalDate localDate = this.purchaseDate;
        // Null fields print as the text null, for example months=null.
        StringBuilder sb = new StringBuilder();
        sb.append("CardEmiFact(principal=");
        sb.append(amountEntry);
        sb.append(", months=");
        sb.append(num);
        sb.append(", monthly=");
        sb.append(amountEntry2);
        sb.append(", ratePa=");
        sb.append(str);
        sb.append(", merchant=");
        sb.append(str2);
        sb.append(", purchaseDate=");
        sb.append(localDate);
        sb.append(")");
        return sb.toString();
    }
}
