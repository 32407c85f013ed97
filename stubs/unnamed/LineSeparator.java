// Stand-in for the line endings SeparatorConfig touches.
package unnamed;

public enum LineSeparator {
    LF("\n"),
    CRLF("\r\n");

    public final String value;

    LineSeparator(String value) {
        this.value = value;
    }
}
