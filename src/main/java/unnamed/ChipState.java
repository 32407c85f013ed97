/*
 * Six states that carry no data; ordinal() runs 0 to 5 in declaration order.
 */
package unnamed;

public enum ChipState {
    CHIPS,
    TAP_TO_ADD,
    SAVING,
    WAITING,
    NEEDS_LOOK,
    MOVED
}
