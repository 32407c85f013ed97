package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VpaUtilsTest {
    @Test
    public void personalAddressKeysByVpaAndOthersByName() {
        assertEquals("vpa:ravi.k@okaxis", VpaUtils.buildPayeeKey(" Ravi.K@okaxis ", "Ravi"));
        // The provider pattern ignores case, so an upper-case merchant QR handle still keys by name.
        assertEquals("name:tea stall", VpaUtils.buildPayeeKey("Q12345678@ybl", "Tea  Stall"));
        assertEquals("name:ab cd", VpaUtils.buildPayeeKey("xxxx1234@upi", "Ab-.Cd "));
        assertEquals("name:ab", VpaUtils.buildPayeeKey("ravi*@okaxis", "AB"));
        assertNull(VpaUtils.buildPayeeKey(null, "--"));
    }
}
