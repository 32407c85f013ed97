/*
 * Immutable evidence record holding a source, origin, timestamp, field list and optional role,
 * with value equality and a copy helper that can swap the field list and reset the role.
 */
package unnamed;

import java.util.List;

public final class Evidence {
    public final String source;
    public final String origin;
    public final long at;
    public final List fields;
    public final String role;

    /**
     * Parameters come as source, origin, role, fields, at, unlike the field order; role may be
     * null, while the other references are hashed directly.
     */
    public Evidence(String source, String origin, String role, List fields, long at) {
        this.source = source;
        this.origin = origin;
        this.at = at;
        this.fields = fields;
        this.role = role;
    }

    // Bit 8 keeps the current fields, bit 16 keeps the current role; without bit 16 the role becomes "part".
    public static Evidence copy$default(Evidence evidence, List list, int i) {
        if ((i & 8) != 0) {
            list = evidence.fields;
        }
        // Examples: flags 0 take the passed list with role "part"; flags 8 keep the old fields
        // with role "part"; flags 24 keep both the old fields and the old role.
        String role = (i & 16) != 0 ? evidence.role : "part";
        // source, origin and at are always carried over unchanged.
        return new Evidence(evidence.source, evidence.origin, role, list, evidence.at);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Evidence)) {
            return false;
        }
        Evidence evidence = (Evidence) other;
        return this.source.equals(evidence.source) && ObjectUtils.areEqual(this.origin, evidence.origin) && this.at == evidence.at && ObjectUtils.areEqual(this.fields, evidence.fields) && ObjectUtils.areEqual(this.role, evidence.role);
    }

    public int hashCode() {
        // role is the only reference allowed to be null here; it then contributes 0.
        return (((((((this.source.hashCode() * 31) + this.origin.hashCode()) * 31) + Long.hashCode(this.at)) * 31) + this.fields.hashCode()) * 31) + (this.role == null ? 0 : this.role.hashCode());
    }

    public String toString() {
        return "Evidence(source=" + this.source + ", origin=" + this.origin + ", at=" + this.at + ", fields=" + this.fields + ", role=" + this.role + ")";
    }
}
