package unnamed;

/** One place for the Usual widget message's add button: its views and whether it is used. */
public final class MessageSlot {
    public final int buttonId;
    public final int glyphId;
    public final int labelId;
    public final boolean visible;

    public MessageSlot(int buttonId, int glyphId, int labelId, boolean visible) {
        this.buttonId = buttonId;
        this.glyphId = glyphId;
        this.labelId = labelId;
        this.visible = visible;
    }
}
