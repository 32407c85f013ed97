package unnamed;

// One line of screen text for TransactionParser: text is lower case for phrase matching, lowerText keeps the
// case of the screen (for names), lowerRaw is the lower-case line before balance and reward sentences were dropped.
public final class SmsLine {
    public final int index;
    public final int position;
    public final String text;
    public final String lowerText;
    public final String lowerRaw;

    public SmsLine(int index, int position, String text, String lowerText, String lowerRaw) {
        this.index = index;
        this.position = position;
        this.text = text;
        this.lowerText = lowerText;
        this.lowerRaw = lowerRaw;
    }

    // the line as shown on screen
    public String text() {
        return lowerText;
    }

    public String matchText() {
        return text;
    }
}
