// Stand-in for DataStore's ReadScope over a buffered source: what a read block reads the data from.
package unnamed;

public final class StreamReader {
    public final BufferedSourceWrapper source;

    public StreamReader(BufferedSourceWrapper source) {
        this.source = source;
    }
}
