/*
 * Value record of a link id and its target, used as an ExclusionRule and compared field by field.
 */
package unnamed;

public final class LinkRecord implements ExclusionRule {
    public final String linkId;
    public final String linkTarget;
    public LinkRecord(String linkId, String linkTarget) {
        this.linkId = linkId;
        this.linkTarget = linkTarget;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof LinkRecord)) {
            // Reached for null too, since instanceof is false for null.
            return false;
        } else {
            LinkRecord that = (LinkRecord)other;

            if(!ObjectUtils.areEqual(this.linkId, that.linkId)) return false;

            if(!ObjectUtils.areEqual(this.linkTarget, that.linkTarget)) return false;

            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields directly, so hashing needs a non-null id and target.
        int result = this.linkId.hashCode();
        return result * 31 + this.linkTarget.hashCode();
    }

    @Override
    public final String toString() {
        return "Linked(id=" + this.linkId + ", to=" + this.linkTarget + ')';
    }
}
