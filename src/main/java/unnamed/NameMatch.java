package unnamed;

// A UPI id found in a text: the normalized id, where it starts, and whether it is one of the caller's own names.
public final class NameMatch {
    public final String name;
    public final int start;
    public final boolean excluded;

    public NameMatch(String name, int start, boolean excluded) {
        this.name = name;
        this.start = start;
        this.excluded = excluded;
    }

    public String name() {
        return name;
    }
}
