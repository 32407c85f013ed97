package unnamed;

import java.time.LocalDate;

/** What CardMessageParser read from a card statement, due reminder or EMI message. */
public final class CardMessageResult {
    public final MessageKind kind;
    public final String bank;
    public final String mask;
    public final String currency;
    public final AmountEntry totalDue;
    public final AmountEntry minDue;
    public final LocalDate dueDate;
    public final LocalDate statementDate;
    /** The statement date was written in the text rather than inferred. */
    public final boolean statementDateWritten;
    public final CardEmiFact emi;

    public CardMessageResult(MessageKind kind, String bank, String mask, String currency, AmountEntry totalDue, AmountEntry minDue,
                             LocalDate dueDate, LocalDate statementDate, boolean statementDateWritten, CardEmiFact emi) {
        this.kind = kind;
        this.bank = bank;
        this.mask = mask;
        this.currency = currency;
        this.totalDue = totalDue;
        this.minDue = minDue;
        this.dueDate = dueDate;
        this.statementDate = statementDate;
        this.statementDateWritten = statementDateWritten;
        this.emi = emi;
    }
}
