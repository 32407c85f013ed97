/*
 * Holds an excluded filter outcome: a reason plus an optional partial transaction, balance update
 * and card message result. The constructor's defaults bits can blank the optional parts, and
 * equals, hashCode and toString treat all four fields as the record's value.
 */
package unnamed;

public final class ExcludedRecord implements FilterOutcome {
   public final ExclusionCause reason;
   public final ParsedTransaction partial;
   public final BalanceUpdate balance;
   public final CardMessageResult cardFact;

   // Bits 2, 4 and 8 of defaults replace partial, balance and cardFact with null.
   public ExcludedRecord(ExclusionCause reason, ParsedTransaction partial, BalanceUpdate balance, CardMessageResult cardFact, int defaults) {
      // Bit 1 is not tested, so defaults 6 nulls partial and balance while keeping cardFact.
      ParsedTransaction partialValue = (defaults & 2) != 0 ? null : partial;
      BalanceUpdate balanceValue = (defaults & 4) != 0 ? null : balance;
      CardMessageResult cardFactValue = (defaults & 8) != 0 ? null : cardFact;
      this.reason = reason;
      this.partial = partialValue;
      this.balance = balanceValue;
      this.cardFact = cardFactValue;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ExcludedRecord)) {
         return false;
      } else {
         ExcludedRecord record = (ExcludedRecord)other;
         // reason is compared by reference, while the other three fields go through the null-aware
         // helper.
         if (this.reason != record.reason) {
            return false;
         } else if (!ObjectUtils.areEqual(this.partial, record.partial)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.balance, record.balance)) {
            return false;
         } else {
            return ObjectUtils.areEqual(this.cardFact, record.cardFact);
         }
      }
   }

   @Override
   public final int hashCode() {
      // reason is dereferenced with no null check, so a null reason makes hashCode throw; each
      // null optional field adds 0 before the next multiply by 31.
      int result = this.reason.hashCode() * 31;
      result = (result + (this.partial == null ? 0 : this.partial.hashCode())) * 31;
      result = (result + (this.balance == null ? 0 : this.balance.hashCode())) * 31;
      return result + (this.cardFact != null ? this.cardFact.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "Excluded(reason=" + this.reason + ", partial=" + this.partial + ", balance=" + this.balance + ", cardFact=" + this.cardFact + ")";
   }
}
