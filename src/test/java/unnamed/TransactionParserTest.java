/*
 * Feeds TransactionParser.parseMessage screen snapshots from the Google Pay package and checks the
 * status it reads and the transaction it builds. The read helper builds each snapshot from plain
 * strings at a fixed clock in India time, with an empty set as the last argument, so each test
 * controls the screen only through its texts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;

public class TransactionParserTest {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final long NOW = LocalDateTime.of(2024, 4, 5, 12, 0).atZone(IST).toInstant().toEpochMilli();
    static final String GPAY = "com.google.android.apps.nbu.paisa.user";

    // One node per text, in reading order.
    static ObservationResult read(String... texts) {
        ArrayList<ScreenNode> nodes = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            nodes.add(new ScreenNode(texts[i], null, i, i * 100, 0));
        }
        return TransactionParser.parseMessage(new ScreenSnapshot(GPAY, null, nodes, NOW, false), IST, Collections.emptySet());
    }

    @Test
    public void successScreenGivesThePayment() {
        ObservationResult result = read("\u20b9500", "Paid to Ravi Kumar", "Payment successful", "4 Apr 2024, 10:15 am",
                "UPI transaction ID: 409312345678", "To: ravi.kumar@okaxis");
        assertEquals(ObservationType.SUCCESS, result.status);
        ParsedTransaction tx = result.transaction;
        assertEquals(PaymentDirection.DEBIT, tx.direction);
        assertEquals(PaymentKind.UPI, tx.kind);
        // ₹500 gives 50000 hundredths, the same scale the SMS amounts use.
        assertEquals(new AmountEntry(50000, "INR"), tx.amount);
        assertEquals("Ravi Kumar", tx.payee);
        assertEquals("ravi.kumar@okaxis", tx.vpa);
        assertEquals("409312345678", tx.upiRef);
        // "4 Apr 2024, 10:15 am" gives 10:15 on 4 April in India time, with MINUTE precision.
        assertEquals(LocalDateTime.of(2024, 4, 4, 10, 15).atZone(IST).toInstant().toEpochMilli(), tx.time.at);
        assertEquals(DatePrecision.MINUTE, tx.time.precision);
        // A Hindi screen names the payee before the postposition.
        assertEquals("Ravi Kumar", read("\u20b9500", "Ravi Kumar \u0915\u094b \u092d\u0941\u0917\u0924\u093e\u0928 \u0938\u092b\u0932").transaction.payee);
    }

    @Test
    public void statusDecidesDirectionAndRequestsAreNoPayment() {
        // One text can carry the amount, the status and the other party together; "received" gives
        // RECEIVED and a CREDIT.
        ObservationResult received = read("\u20b9250 received from Asha");
        assertEquals(ObservationType.RECEIVED, received.status);
        assertEquals(PaymentDirection.CREDIT, received.transaction.direction);
        assertEquals(new AmountEntry(25000, "INR"), received.transaction.amount);
        // A failed payment is still recorded, as a debit.
        ObservationResult failed = read("\u20b9500", "Payment failed");
        assertEquals(ObservationType.FAILED, failed.status);
        assertEquals(PaymentDirection.DEBIT, failed.transaction.direction);
        // A request screen with Pay and Decline gives REQUEST and no transaction, so nothing is
        // recorded.
        ObservationResult request = read("Ravi has requested \u20b9300", "Pay", "Decline");
        assertEquals(ObservationType.REQUEST, request.status);
        assertNull(request.transaction);
    }
}
