package unnamed;

/** Plans the Accounts list layout: 8 dp padding top and bottom, a 24 dp header, rows of 30 dp or more. */
public abstract class ListPlanner {
    public static final float ROW = 30.0F;
    public static final float HEADER = 24.0F;
    /** w_accounts holds at most six accounts. */
    public static final int MAX_ROWS = 6;

    /**
     * The header is shown when two rows still fit under it. Every row that fits gets a slot (at
     * least one); accounts fill the slots in order and the rest stay blank, so rows keep their
     * height. reservedDp is taken off the bottom for the due line and footer.
     */
    public static Plan planFor(float heightDp, int accountCount, float reservedDp) {
        float room = heightDp - 16.0F - reservedDp;
        boolean header = room - HEADER >= 2 * ROW;
        if (header) {
            room -= HEADER;
        }
        int slots = Math.max(1, Math.min(MAX_ROWS, (int) Math.floor(room / ROW)));
        return new Plan(header, slots, Math.min(accountCount, slots), reservedDp > 0.0F);
    }
}
