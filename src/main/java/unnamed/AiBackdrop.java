package unnamed;

/** The AI widget's background from w_ai_bg: the surface opacity in percent, 0 for none. */
public final class AiBackdrop {
    /** From this opacity on the background reads as a card, so text sits on it directly. */
    public static final int CARD_FROM = 50;

    public final int elevation;

    public AiBackdrop(int percent) {
        this.elevation = Math.max(0, Math.min(100, percent));
    }

    public final boolean isCard() {
        return elevation >= CARD_FROM;
    }
}
