package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;

public class CardNumberExtractorTest {
    static String pick(String text, boolean dropFrom) {
        return CardNumberExtractor.pickAccountNumber(text, Collections.emptyList(), dropFrom);
    }

    @Test
    public void phoneNumbersAndContactLabelsAreNotAccounts() {
        // The masked phone is set aside before the masked-prefix pass could take its last digits.
        assertNull(pick("Call 98XXXXX210 if not you", false));
        assertEquals("1234", pick("Call 98XXXXX210 if not you. A/c XX1234 debited", false));
        // A number right after a mobile label is skipped; "from" marks the account the money left.
        assertEquals("1234", pick("Sent to mobile no XX5678 from A/c XX1234", false));
        assertNull(pick("Sent to mobile no XX5678 from A/c XX1234", true));
    }

    @Test
    public void confidentCandidatesWinAndLongNumbersKeepSixDigits() {
        // A bare masked number is taken only when no labelled one exists.
        assertEquals("4321", pick("Txn on XX999 via card ending 4321", false));
        assertEquals("999", pick("Txn on XX999", false));
        assertEquals("789012", pick("Credited to A/c No. 123456789012", false));
    }

    @Test
    public void suffixMatchNeedsTwoCharacters() {
        assertTrue(CardNumberExtractor.isSuffixMatch("34", "1234"));
        assertTrue(CardNumberExtractor.isSuffixMatch("001234", "1234"));
        assertFalse(CardNumberExtractor.isSuffixMatch("4", "1234"));
        assertFalse(CardNumberExtractor.isSuffixMatch("1234", "5678"));
        assertFalse(CardNumberExtractor.isSuffixMatch(null, "1234"));
    }
}
