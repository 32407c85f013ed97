package unnamed;

/** The Accounts list footer ("have" and "owe"): its text, size, line count and spoken text. */
public final class FooterFit {
    public final String text;
    public final float size;
    public final int lines;
    public final String spoken;

    public FooterFit(String text, float size, int lines, String spoken) {
        this.text = text;
        this.size = size;
        this.lines = lines;
        this.spoken = spoken;
    }
}
