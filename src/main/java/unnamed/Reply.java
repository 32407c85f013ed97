/*
 * Value object pairing reply text with an offline flag. Equality, hashing and toString all cover
 * both fields.
 */
package unnamed;

public final class Reply implements UserAction {

    public final String text;
    public final boolean offline;

    public Reply(String text, boolean offline) {
        this.text = text;
        this.offline = offline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Reply)) return false;

        Reply that = (Reply) o;
        return ObjectUtils.areEqual(this.text, that.text)
                && this.offline == that.offline;
    }

    @Override
    public int hashCode() {
        // text must be non-null. For text "a" and offline true the hash is 31 * 97 + 1231 = 4238.
        int result = text.hashCode();
        result = 31 * result + Boolean.hashCode(offline);
        return result;
    }

    @Override
    public String toString() {
        return "Reply("
                + "text=" + text
                + ", offline=" + offline
                + ")";
    }
}
