/*
 * Reads credit card statements and due reminders, both through SmsClassifier, which returns the
 * card facts inside an ExcludedRecord, and directly through CardMessageParser. The tests pin how
 * the message kind is chosen, how the total and minimum dues are scaled, and which dates come from
 * the text and which from the message clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

// Card statements, read once ActionDispatcher kinds 0 and 1 give CardMessageParser the anchor ranges it casts to.
public class CardStatementTest {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    /**
     * Noon on 5 April 2024 in India time; the first test's fallback statement date is this day.
     */
    static final long NOW = LocalDateTime.of(2024, 4, 5, 12, 0).atZone(IST).toInstant().toEpochMilli();

    @Test
    public void statementSmsIsExcludedWithItsDues() {
        FilterOutcome outcome = SmsClassifier.classifyMessage("AX-HDFCBK-S", "Your HDFC Bank Credit Card XX4321 statement has been "
                + "generated. Total Amount Due Rs 12,345.67. Minimum Amount Due Rs 620.00.", NOW, IST, SenderConfig.EMPTY);
        // String.valueOf(outcome) is the failure message, so a wrong outcome type shows what was
        // returned instead.
        assertTrue(String.valueOf(outcome), outcome instanceof ExcludedRecord);
        ExcludedRecord record = (ExcludedRecord) outcome;
        assertEquals(ExclusionCause.STATEMENT, record.reason);
        CardMessageResult card = record.cardFact;
        assertEquals("4321", card.mask);
        // Amounts are kept in hundredths: Rs 12,345.67 gives 1234567 and Rs 620.00 gives 62000.
        assertEquals(new AmountEntry(1234567, "INR"), card.totalDue);
        assertEquals(new AmountEntry(62000, "INR"), card.minDue);
        // Without a written statement date the message day stands in.
        assertEquals(LocalDate.of(2024, 4, 5), card.statementDate);
        assertEquals(false, card.statementDateWritten);
    }

    @Test
    public void statementAndDueDatesAreReadAfterTheirCues() {
        // The parser is called directly with BANK trust and the hdfc entry; the date after "dated"
        // becomes the statement date and the one after "due by" the due date, so 01-04-24 gives 1
        // April and 20-04-24 gives 20 April 2024.
        CardMessageResult card = CardMessageParser.parseCardMessage(SmsText.normalize("HDFC Bank Credit Card XX4321 statement dated "
                + "01-04-24: Total Amount Due Rs 12,345.67, Minimum Amount Due Rs 620.00, due by 20-04-24."), SenderTrust.BANK,
                BankLookup.findByCode("hdfc"), false, NOW, IST);
        assertEquals(MessageKind.STATEMENT, card.kind);
        assertEquals(LocalDate.of(2024, 4, 1), card.statementDate);
        // True here because the date is written in the text, unlike the generated statement above,
        // where the flag is false.
        assertEquals(true, card.statementDateWritten);
        assertEquals(LocalDate.of(2024, 4, 20), card.dueDate);
        assertEquals(new AmountEntry(1234567, "INR"), card.totalDue);
    }

    @Test
    public void statementWithADueDateIsStillAStatement() {
        // "Due date" is reminder wording too; the statement rule comes first.
        FilterOutcome outcome = SmsClassifier.classifyMessage("AX-HDFCBK-S", "Your HDFC Bank Credit Card XX4321 statement has been "
                + "generated. Total Amount Due Rs 12,345.67. Minimum Amount Due Rs 620.00. Due date 20-04-24.", NOW, IST, SenderConfig.EMPTY);
        assertTrue(String.valueOf(outcome), outcome instanceof ExcludedRecord);
        ExcludedRecord record = (ExcludedRecord) outcome;
        assertEquals(ExclusionCause.STATEMENT, record.reason);
        assertEquals(MessageKind.STATEMENT, record.cardFact.kind);
        assertEquals(new AmountEntry(62000, "INR"), record.cardFact.minDue);
        assertEquals(LocalDate.of(2024, 4, 20), record.cardFact.dueDate);
    }

    @Test
    public void dueReminderWithoutAStatementIsABillDue() {
        FilterOutcome outcome = SmsClassifier.classifyMessage("AX-HDFCBK-S", "Total Amount Due Rs 12,345.67 on your HDFC Bank Credit Card "
                + "XX4321 is due on 20-04-24.", NOW, IST, SenderConfig.EMPTY);
        assertTrue(String.valueOf(outcome), outcome instanceof ExcludedRecord);
        ExcludedRecord record = (ExcludedRecord) outcome;
        // Without the word "statement", the same due wording gives BILL_DUE and kind DUE_REMINDER.
        assertEquals(ExclusionCause.BILL_DUE, record.reason);
        CardMessageResult card = record.cardFact;
        assertEquals(MessageKind.DUE_REMINDER, card.kind);
        assertEquals(new AmountEntry(1234567, "INR"), card.totalDue);
        assertEquals(LocalDate.of(2024, 4, 20), card.dueDate);
        // A reminder gets no statement date.
        assertEquals(null, card.statementDate);
    }
}
