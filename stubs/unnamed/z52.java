// Stand-in for Play services' CBOR text string value.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class z52 extends b62 {
    public final String text;

    public z52(String text) {
        this.text = text;
    }

    @Override
    public int major() {
        return 3;
    }

    @Override
    public int compareSameType(b62 other) {
        return compareBytes(text.getBytes(StandardCharsets.UTF_8), ((z52) other).text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return '"' + text + '"';
    }
}
