/*
 * Value type that pairs a non-null label with a question, and compares and hashes chips on both
 * fields.
 */
package unnamed;

/** A chip with a label and the question it asks. */
public final class AskChip {
    public final String label;
    public final String question;

    public AskChip(String label, String question) {
        // getClass() on a null argument throws NullPointerException, so neither field can ever
        // hold null.
        label.getClass();
        question.getClass();
        this.label = label;
        this.question = question;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AskChip)) {
            return false;
        }
        AskChip chip = (AskChip) other;
        if (!ObjectUtils.areEqual(this.label, chip.label)) {
            return false;
        }
        return ObjectUtils.areEqual(this.question, chip.question);
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * label hash + question hash, from the same two fields that equals
        // compares, so equal chips hash alike.
        return this.question.hashCode() + (this.label.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "AskChip(label=" + this.label + ", question=" + this.question + ")";
    }
}
