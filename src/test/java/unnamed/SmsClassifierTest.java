/*
 * Drives SmsClassifier.classifyMessage with sender headers and bodies at a fixed clock and checks
 * three kinds of outcome: ParseSuccess with its sender trust and parsed transaction,
 * ExcludedRecord with a cause and any facts kept from the message, and the shared
 * ParseUnrecognized instance. The helpers parsed and excluded assert the outcome type before
 * casting, so a wrong type fails with the body and the outcome in the message instead of a cast
 * error. The sender shapes the path: bank headers are parsed, while promotional, merchant, app and
 * phone senders are excluded by kind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

public class SmsClassifierTest {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    /**
     * Noon on 5 April 2024 in India time, the clock that every classification here uses.
     */
    static final long NOW = at(2024, 4, 5, 12);

    /**
     * Whole hours are enough: at(y, mo, d, 0) is the midnight a date-only reading carries.
     */
    static long at(int y, int mo, int d, int h) {
        return LocalDateTime.of(y, mo, d, h, 0).atZone(IST).toInstant().toEpochMilli();
    }

    static FilterOutcome classify(String sender, String body) {
        return SmsClassifier.classifyMessage(sender, body, NOW, IST, SenderConfig.EMPTY);
    }

    static ParsedTransaction parsed(String sender, String body, SenderTrust trust) {
        FilterOutcome outcome = classify(sender, body);
        assertTrue(body + " -> " + outcome, outcome instanceof ParseSuccess);
        assertEquals(trust, ((ParseSuccess) outcome).trust);
        return ((ParseSuccess) outcome).parsed;
    }

    static ExcludedRecord excluded(String sender, String body, ExclusionCause reason) {
        FilterOutcome outcome = classify(sender, body);
        assertTrue(body + " -> " + outcome, outcome instanceof ExcludedRecord);
        assertEquals(body, reason, ((ExcludedRecord) outcome).reason);
        return (ExcludedRecord) outcome;
    }

    /**
     * A date with no time is read as that day's midnight with DAY precision; for example 04-04-24
     * gives at(2024, 4, 4, 0).
     */
    static void assertDay(int y, int mo, int d, LastCapture time) {
        assertEquals(at(y, mo, d, 0), time.at);
        assertEquals(DatePrecision.DAY, time.precision);
    }

    @Test
    public void bankUpiDebitIsParsedWithEveryField() {
        ParsedTransaction tx = parsed("AX-HDFCBK-S", "Rs 500.00 debited from A/c XX1234 to VPA ravi.kumar@okaxis on 03-04-24. "
                + "UPI Ref 409312345678. Avl Bal Rs 2,000.00", SenderTrust.BANK);
        assertEquals(PaymentDirection.DEBIT, tx.direction);
        assertEquals(PaymentKind.UPI, tx.kind);
        // Amounts are in hundredths: Rs 500.00 gives 50000, and the balance Rs 2,000.00 gives
        // 200000.
        assertEquals(new AmountEntry(50000, "INR"), tx.amount);
        assertEquals(Instrument.ACCOUNT, tx.instrument);
        assertEquals("1234", tx.mask);
        assertEquals("hdfc", tx.bank);
        // The payee comes from the VPA's local part with the dot turned into a space, while vpa
        // keeps the whole address.
        assertEquals("ravi kumar", tx.payee);
        assertEquals("ravi.kumar@okaxis", tx.vpa);
        assertEquals("409312345678", tx.upiRef);
        // The number after "UPI Ref" fills upiRef only, so txnRef stays null.
        assertNull(tx.txnRef);
        assertEquals(new AmountEntry(200000, "INR"), tx.balance);
        // 03-04-24 reads day first, the reading nearer the message.
        assertDay(2024, 4, 3, tx.time);
        assertNull(tx.hint);
        // Confidence varies by message: 0.95 for this UPI debit, 0.9 for the card spend below.
        assertEquals(0.95, tx.confidence, 1e-9);
    }

    @Test
    public void creditCardSpendIsACardDebitWithoutBalance() {
        ParsedTransaction tx = parsed("AX-HDFCBK-S", "Rs 1,250.00 spent on HDFC Bank Credit Card XX4321 at AMAZON on 04-04-24. "
                + "Avl Lmt: Rs 50,000", SenderTrust.BANK);
        assertEquals(PaymentDirection.DEBIT, tx.direction);
        assertEquals(PaymentKind.CARD, tx.kind);
        assertEquals(new AmountEntry(125000, "INR"), tx.amount);
        assertEquals(Instrument.CREDIT_CARD, tx.instrument);
        assertEquals("4321", tx.mask);
        assertEquals("AMAZON", tx.payee);
        // The limit is never read as a balance on a credit card.
        assertNull(tx.balance);
        assertDay(2024, 4, 4, tx.time);
        assertEquals(0.9, tx.confidence, 1e-9);
    }

    @Test
    public void neftCreditNamesTheSenderAndKeepsTheBankReference() {
        ParsedTransaction tx = parsed("VM-SBIINB", "Dear Customer, your A/c XX9876 is credited with Rs 2,000.00 by NEFT "
                + "from RAVI KUMAR. Ref no SBIN123456789", SenderTrust.BANK);
        assertEquals(PaymentDirection.CREDIT, tx.direction);
        assertEquals(PaymentKind.NEFT, tx.kind);
        assertEquals(new AmountEntry(200000, "INR"), tx.amount);
        assertEquals(Instrument.ACCOUNT, tx.instrument);
        assertEquals("9876", tx.mask);
        assertEquals("sbi", tx.bank);
        // On a credit the name after "from" is the payee, and the reference after "Ref no" goes to
        // txnRef while upiRef stays null.
        assertEquals("RAVI KUMAR", tx.payee);
        assertNull(tx.upiRef);
        assertEquals("SBIN123456789", tx.txnRef);
        // A body with no date leaves time null rather than falling back to the message clock.
        assertNull(tx.time);
    }

    @Test
    public void bankAlertsThatMoveNoMoneyAreExcluded() {
        ExcludedRecord otp = excluded("AX-HDFCBK-S", "123456 is your OTP for txn of Rs 500.00 at AMAZON on HDFC Bank card XX4321. "
                + "Do not share.", ExclusionCause.OTP);
        // An OTP keeps no partial transaction, although it names an amount, a merchant and a card.
        assertNull(otp.partial);
        // "will be debited" is a future debit, found inside the clause that pairs the verb and the amount.
        excluded("AX-HDFCBK-S", "Rs 999.00 will be debited from your A/c XX1234 on 10-04-24 towards NETFLIX autopay.",
                ExclusionCause.SCHEDULED);
    }

    @Test
    public void balanceOnlyMessageCarriesTheBalanceOfItsAccount() {
        ExcludedRecord record = excluded("AX-HDFCBK-S", "Available balance in your A/c XX1234 is Rs 5,432.10 as on 04-04-24.",
                ExclusionCause.BALANCE_ONLY);
        BalanceUpdate balance = record.balance;
        assertEquals("hdfc", balance.bank);
        assertEquals("1234", balance.mask);
        // The balance takes its bank from the header and its mask from the account, and Rs
        // 5,432.10 is read as 543210.
        assertEquals(new AmountEntry(543210, "INR"), balance.amount);
        // The date is read after the "as on" cue.
        assertEquals(Long.valueOf(at(2024, 4, 4, 0)), balance.at);
        // sameDay is false for this date, which is the day before the 5 April clock.
        assertEquals(false, balance.sameDay);
    }

    @Test
    public void emiConversionIsExcludedWithItsTerms() {
        ExcludedRecord record = excluded("AX-HDFCBK-S", "Your purchase of Rs 30,000.00 at CROMA on HDFC Bank Credit Card XX4321 "
                + "has been converted to EMI of Rs 2,750.00 for 12 months at 14% p.a.", ExclusionCause.EMI_CONVERSION);
        CardMessageResult card = record.cardFact;
        assertEquals(MessageKind.EMI, card.kind);
        assertEquals("hdfc", card.bank);
        assertEquals("4321", card.mask);
        CardEmiFact emi = card.emi;
        assertEquals(new AmountEntry(3000000, "INR"), emi.principal);
        assertEquals(new AmountEntry(275000, "INR"), emi.monthly);
        assertEquals(Integer.valueOf(12), emi.months);
        // The rate is kept as text, "14" from "14% p.a.", and the months as an Integer; the
        // purchase date is null because the body gives none.
        assertEquals("14", emi.ratePa);
        assertEquals("CROMA", emi.merchant);
        assertNull(emi.purchaseDate);
    }

    @Test
    public void upiLiteSummaryIsExcludedButKeepsItsTotal() {
        ExcludedRecord record = excluded("AX-HDFCBK-S", "UPI Lite summary for 03-04-24: 5 transactions totalling Rs 420.00 "
                + "from your UPI Lite wallet.", ExclusionCause.AGGREGATE_SUMMARY);
        ParsedTransaction tx = record.partial;
        assertEquals(PaymentDirection.DEBIT, tx.direction);
        assertEquals(PaymentKind.UPI_LITE, tx.kind);
        assertEquals(Instrument.UPI_LITE, tx.instrument);
        assertEquals(new AmountEntry(42000, "INR"), tx.amount);
        // The date after "summary for" becomes the transaction day, and the stated total becomes
        // the amount.
        assertDay(2024, 4, 3, tx.time);
        assertEquals(0.9, tx.confidence, 1e-9);
        // A named month between hyphens keeps its year.
        assertDay(2024, 4, 2, excluded("AX-HDFCBK-S", "UPI Lite summary for 02-Apr-2024: 3 transactions totalling Rs 90.00",
                ExclusionCause.AGGREGATE_SUMMARY).partial.time);
    }

    @Test
    public void appConfirmingSendersKeepTheParseButExcludeTheRecord() {
        // A UPI app header still gets a full parse, with the app code "phonepe" in bank, but the
        // record is excluded as the app's own confirmation.
        ExcludedRecord record = excluded("VM-PHONPE", "Paid Rs 250.00 to Tea Stall via UPI on 04-04-24",
                ExclusionCause.APP_CONFIRMATION);
        assertEquals(new AmountEntry(25000, "INR"), record.partial.amount);
        assertEquals(PaymentKind.UPI, record.partial.kind);
        assertEquals("Tea Stall", record.partial.payee);
        assertEquals("phonepe", record.partial.bank);
    }

    @Test
    public void sendersThatAreNoBankAreExcludedByKind() {
        // The P suffix makes the sender promotional, so even a debit text from a bank header is
        // excluded.
        excluded("JD-HDFCBK-P", "Rs 500.00 debited from A/c XX1234", ExclusionCause.PROMO);
        excluded("VM-SWIGGY", "Rs 500.00 paid for your order", ExclusionCause.MERCHANT_NOTIFICATION);
        String phone = "+919876543210";
        // From a phone number the body decides the cause: an activation code, a bank-style debit
        // (SPOOF), a link (SPAM) or plain chat.
        excluded(phone, "SBIUPI 4812 activation code", ExclusionCause.DEVICE_BINDING);
        excluded(phone, "Rs 500.00 debited from A/c XX1234. Avl bal Rs 100", ExclusionCause.SPOOF);
        excluded(phone, "Claim your prize at http://bit.ly/x", ExclusionCause.SPAM);
        excluded(phone, "Reached home, call me", ExclusionCause.PERSONAL_NUMBER);
    }

    @Test
    public void paymentsWithoutDirectionOrAccountNeedABankSender() {
        // A bank message with a success cue but no direction word is taken as a debit, at lower confidence.
        ParsedTransaction assumed = parsed("AX-HDFCBK-S", "Payment of Rs 1,499.00 to NETFLIX from A/c XX1234 is successful",
                SenderTrust.BANK);
        assertEquals(PaymentDirection.DEBIT, assumed.direction);
        assertEquals(PaymentKind.UNKNOWN, assumed.kind);
        assertEquals("NETFLIX", assumed.payee);
        // The payee is the word after "to", and since no payment rail is named the kind is
        // UNKNOWN.
        assertEquals(0.6, assumed.confidence, 1e-9);
        // An unknown header needs a direction, then an account, and its parse is trusted at 0.5.
        assertSame(ParseUnrecognized.INSTANCE, classify("AD-XYZSHOP", "Your order of Rs 500.00 is confirmed"));
        // "paid" gives a direction but no account follows, so this is excluded as NOT_ALLOWLISTED
        // rather than left unrecognized.
        excluded("AD-XYZSHOP", "Rs 500.00 paid to XYZ Shop", ExclusionCause.NOT_ALLOWLISTED);
        ParsedTransaction unknown = parsed("AD-XYZSHOP", "Rs 500.00 debited from A/c XX1234", SenderTrust.UNKNOWN_HEADER);
        assertEquals("1234", unknown.mask);
        assertEquals(0.5, unknown.confidence, 1e-9);
    }
}
