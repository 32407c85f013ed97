/*
 * Immutable pair of a name string and a value string.
 */
package unnamed;

public final class LabelValue {
    public final String name;
    public final String value;

    public LabelValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
