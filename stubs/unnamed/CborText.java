// Stand-in for Play services' CBOR text string value.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class CborText extends CborValue {
    public final String text;

    public CborText(String text) {
        this.text = text;
    }

    @Override
    public int major() {
        return 3;
    }

    @Override
    public int compareSameType(CborValue other) {
        return compareBytes(text.getBytes(StandardCharsets.UTF_8), ((CborText) other).text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return '"' + text + '"';
    }
}
