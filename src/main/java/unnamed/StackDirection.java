/*
 * Two directions, TOP_DOWN and BOTTOM_UP, with no extra state.
 */
package unnamed;

public enum StackDirection {
    TOP_DOWN,
    BOTTOM_UP;
}
