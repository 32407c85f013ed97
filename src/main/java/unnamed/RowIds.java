/*
 * Holds the view ids of one Payments widget row, all set once by the constructor, so code that
 * fills a row can reach each of its views through one object.
 */
package unnamed;

import java.util.List;

/** The views of one payment row in the Payments widget list layout. */
public final class RowIds {
    public final int row;
    public final int amount;
    public final int payee;
    public final int time;
    public final int more;
    public final int fix;
    public final int fixDot;
    public final int fixLabel;
    public final int details;
    public final int chips;
    /**
     * Unlike the other fields, this is a list, so a row can carry any number of chip ids; it is
     * stored as passed, not copied.
     */
    public final List chipIds;
    public final int close;
    public final int status;
    public final int statusDot;
    public final int statusText;
    public final int progress;

    /**
     * All but one argument are ints taken in field order, so two swapped arguments still compile
     * but point a field at the wrong view.
     */
    public RowIds(int row, int amount, int payee, int time, int more, int fix, int fixDot, int fixLabel, int details,
            int chips, List chipIds, int close, int status, int statusDot, int statusText, int progress) {
        this.row = row;
        this.amount = amount;
        this.payee = payee;
        this.time = time;
        this.more = more;
        this.fix = fix;
        this.fixDot = fixDot;
        this.fixLabel = fixLabel;
        this.details = details;
        this.chips = chips;
        this.chipIds = chipIds;
        this.close = close;
        this.status = status;
        this.statusDot = statusDot;
        this.statusText = statusText;
        this.progress = progress;
    }
}
