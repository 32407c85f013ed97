/*
 * Value object that pairs a text with a float size and a line count, with equality, hashing and
 * printing over all three.
 */
package unnamed;

public final class TextFit {
    public final String text;

    public final float size;

    public final int lines;

    public TextFit(String str, float f, int i) {
        // Rejects a null text with NullPointerException.
        str.getClass();
       this.text = str;
       this.size = f;
       this.lines = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TextFit) {
                TextFit textFit = (TextFit) obj;
                // Float.compare makes NaN sizes equal and makes 0.0 differ from -0.0, which
                // matches Float.hashCode below.
                if (!ObjectUtils.areEqual(this.text, textFit.text) || Float.compare(this.size, textFit.size) != 0 || this.lines != textFit.lines) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.lines) + ((Float.hashCode(this.size) + (this.text.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        String str = this.text;
        float f = this.size;
        int i = this.lines;
        StringBuilder sb = new StringBuilder();
        sb.append("Fit(text=");
        sb.append(str);
        sb.append(", size=");
        sb.append(f);
        sb.append(", lines=");
        sb.append(i);
        // Example output: Fit(text=Hi, size=12.0, lines=2).
        sb.append(")");
        return sb.toString();
    }
}
