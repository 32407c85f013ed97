/*
 * Checks that CardMessageParser.parseCardMessage returns null for messages that are not a bank
 * card notice with a due amount: the wrong sender trust, an account rather than a card, a debit
 * card, and credit card texts about a loan offer, a spend, a payment or readiness. The parse
 * helper normalizes the text with SmsText and looks up the bank by code before parsing at a fixed
 * clock.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

public class CardMessageParserTest {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final long NOW = LocalDateTime.of(2024, 4, 5, 12, 0).atZone(IST).toInstant().toEpochMilli();

    static CardMessageResult parse(String text, SenderTrust trust, String bank) {
        return CardMessageParser.parseCardMessage(SmsText.normalize(text), trust, BankLookup.findByCode(bank), false, NOW, IST);
    }

    @Test
    public void onlyBankCardNoticesWithADueAreRead() {
        String bill = "HDFC Bank Credit Card XX4321: Total Amount Due Rs 100";
        // The same bill text gives null when its sender is trusted only as an unknown header, so
        // this notice also needs the BANK trust used in the cases below.
        assertNull(parse(bill, SenderTrust.UNKNOWN_HEADER, "hdfc"));
        // An account message is a card notice only from a card issuer.
        assertNull(parse("A/c XX1234: Total Amount Due Rs 100", SenderTrust.BANK, "hdfc"));
        assertNull(parse("Your HDFC Bank Debit Card XX4321: Total Amount Due Rs 100", SenderTrust.BANK, "hdfc"));
        assertNull(parse("Pre-approved loan of Rs 50,000 on your credit card XX4321", SenderTrust.BANK, "hdfc"));
        assertNull(parse("Rs 500 spent on credit card XX4321", SenderTrust.BANK, "hdfc"));
        assertNull(parse("Payment of Rs 5,000 towards your credit card XX4321 processed successfully", SenderTrust.BANK, "hdfc"));
        assertNull(parse("Your credit card XX4321 is ready", SenderTrust.BANK, "hdfc"));
    }
}
