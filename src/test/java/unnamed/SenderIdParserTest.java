package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Set;
import org.junit.Test;

public class SenderIdParserTest {
    static SenderInfo parse(String sender) {
        return SenderIdParser.parseSender(sender, SenderConfig.EMPTY);
    }

    @Test
    public void bankHeadersAndNamesGiveTheBank() {
        SenderInfo dlt = parse("AX-HDFCBK-S");
        assertEquals(SenderType.BANK, dlt.type);
        assertEquals("HDFCBK", dlt.normalized);
        assertEquals(Character.valueOf('S'), dlt.category);
        assertEquals("hdfc", dlt.bank.code);
        // An 8-character header with neither prefix nor suffix is cut to the bank id in its last six.
        SenderInfo glued = parse("VMHDFCBK");
        assertEquals("HDFCBK", glued.normalized);
        assertEquals("hdfc", glued.bank.code);
        // A header the user listed counts as a bank without a bank entry.
        SenderInfo custom = SenderIdParser.parseSender("AD-MYCOOP", Set.of("MYCOOP"));
        assertEquals(SenderType.BANK, custom.type);
        assertNull(custom.bank);
        // A name (a notification title) is looked up by keyword, whitespace collapsed.
        SenderInfo named = parse(" HDFC   Bank ");
        assertEquals(SenderType.BANK, named.type);
        assertEquals("HDFC Bank", named.normalized);
        assertEquals("hdfc", named.bank.code);
    }

    @Test
    public void otherSendersAreTypedByShape() {
        // A P suffix is promotional even for a bank header, which is still looked up.
        SenderInfo promo = parse("JD-HDFCBK-P");
        assertEquals(SenderType.PROMOTIONAL, promo.type);
        assertEquals("hdfc", promo.bank.code);
        assertEquals(SenderType.NON_BANK, parse("VM-SWIGGY-S").type);
        SenderInfo phone = parse("+91 98765-43210");
        assertEquals(SenderType.PERSONAL, phone.type);
        assertEquals("+919876543210", phone.normalized);
        assertEquals("0123456789", parse("(012) 345-6789").normalized);
        assertEquals(SenderType.OTHER_NAME, parse("123").type);
        assertEquals(SenderType.UNKNOWN_HEADER, parse("12345").type);
        assertEquals(SenderType.UNKNOWN_HEADER, parse("AD-XYZSHOP").type);
        SenderInfo name = parse("Ravi  Kumar");
        assertEquals(SenderType.OTHER_NAME, name.type);
        assertEquals("Ravi Kumar", name.normalized);
    }

    @Test
    public void missingSendersGiveNone() {
        SenderInfo none = parse(null);
        assertEquals(SenderType.NONE, none.type);
        assertNull(none.sender);
        SenderInfo unknown = parse(" unknown ");
        assertEquals(SenderType.NONE, unknown.type);
        assertEquals(" unknown ", unknown.sender);
        assertNull(unknown.normalized);
        // normalizeSender, the key capture matches senders by, falls back to the trimmed upper-cased text.
        assertEquals("", SenderIdParser.normalizeSender(null));
        assertEquals("UNKNOWN", SenderIdParser.normalizeSender(" unknown "));
        assertEquals("HDFCBK", SenderIdParser.normalizeSender("AX-HDFCBK-S"));
    }
}
