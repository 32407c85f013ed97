package unnamed;

// A parsed SMS sender: the raw address, its normalized header, the DLT suffix letter, its type and bank.
public final class SenderInfo {
    public final String sender;
    public final String normalized;
    // the letter after the header ("AX-HDFCBK-S" gives 'S'), or null
    public final Character category;
    public final SenderType type;
    public final BankInfo bank;

    public SenderInfo(String sender, String normalized, Character category, SenderType type, BankInfo bank) {
        this.sender = sender;
        this.normalized = normalized;
        this.category = category;
        this.type = type;
        this.bank = bank;
    }
}
