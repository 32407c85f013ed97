package unnamed;

// One text node of a payment app's screen: its text, secondary text, reading-order position and place on screen.
public final class ScreenNode {
    public final String text;
    public final String subText;
    public final int position;
    public final int top;
    public final int left;

    public ScreenNode(String text, String subText, int position, int top, int left) {
        this.text = text;
        this.subText = subText;
        this.position = position;
        this.top = top;
        this.left = left;
    }
}
