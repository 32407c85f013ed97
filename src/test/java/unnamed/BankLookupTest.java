package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BankLookupTest {
    @Test
    public void messageTextNamesTheBankByItsLongestWholeWord() {
        // "SBI Card" (8 characters) wins over "SBI" (3).
        assertEquals("sbicard", BankLookup.findByMessageText("Paid via SBI Card ending 1234").code);
        // Equal lengths keep the bank listed first: hdfc comes before citi.
        assertEquals("hdfc", BankLookup.findByMessageText("Citi or HDFC").code);
        // A keyword inside a longer word does not count, nor do names under three characters.
        assertNull(BankLookup.findByMessageText("hdfcbank fi au"));
        // A later whole-word use still counts.
        assertEquals("hdfc", BankLookup.findByMessageText("hdfcbank app: paid from HDFC a/c").code);
        assertNull(BankLookup.findByMessageText("   "));
    }
}
