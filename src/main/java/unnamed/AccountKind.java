package unnamed;

/** Kind of a transfer between the user's own money places; stored by code as the transfer hint. */
public enum AccountKind {
    CC_BILL("cc_bill"),
    OWN_ACCOUNT("own_account"),
    WALLET_LOAD("wallet_load"),
    CASH_WITHDRAWAL("cash_withdrawal"),
    CASH_DEPOSIT("cash_deposit"),
    LOAN_REPAYMENT("loan_repayment");

    public final String code;

    AccountKind(String code) {
        this.code = code;
    }
}
