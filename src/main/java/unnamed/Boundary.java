package unnamed;

// A sentence boundary in an SMS: its position, and whether it is soft (a line break, which clauses may cross).
public final class Boundary {
    public final int position;
    public final boolean sentenceEnd;

    public Boundary(int position, boolean sentenceEnd) {
        this.position = position;
        this.sentenceEnd = sentenceEnd;
    }
}
