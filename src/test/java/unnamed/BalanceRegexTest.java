package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

public class BalanceRegexTest {
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final long NOW = at(2024, 4, 5, 12, 0, 0);

    static long at(int y, int mo, int d, int h, int mi, int s) {
        return LocalDateTime.of(y, mo, d, h, mi, s).atZone(IST).toInstant().toEpochMilli();
    }

    // Flags as SmsClassifier passes them (every option at its default), or 104 as TransactionParser
    // does, which also reads "today" and "yesterday".
    static void assertParsed(String sms, int flags, long expected, DatePrecision precision) {
        LastCapture c = BalanceRegex.parseDateTime(sms, NOW, IST, false, false, null, flags);
        assertEquals(sms, expected, c.at);
        assertEquals(sms, precision, c.precision);
    }

    @Test
    public void readsDatesAndTimesFromBankMessages() {
        assertParsed("Rs.500 debited from A/c XX1234 on 03-04-2024 at 7.30pm", 120, at(2024, 4, 3, 19, 30, 0), DatePrecision.MINUTE);
        // An ambiguous day and month take the reading nearer the message; month names match in any case.
        assertParsed("INR 250 spent on card 12 JAN 2024 10:05:09", 120, at(2024, 1, 12, 10, 5, 9), DatePrecision.SECOND);
        assertParsed("Paid yesterday 10:15 to Ravi", 104, at(2024, 4, 4, 10, 15, 0), DatePrecision.MINUTE);
        assertParsed("Credited on 2024-04-01", 120, at(2024, 4, 1, 0, 0, 0), DatePrecision.DAY);
    }

    @Test
    public void rejectsDatesFarFromTheMessage() {
        assertNull(BalanceRegex.parseDateTime("due on 01-01-2020", NOW, IST, false, false, null, 120));
        assertNull(BalanceRegex.parseDateTime("no date here", NOW, IST, false, false, null, 120));
    }
}
