/*
 * Immutable value for one category: id, name, type, optional icon, color and parentId, and a
 * catchAll flag. Equality, hash code and text form all use the same seven fields in the same
 * order, so a new field has to be added to all three.
 */
package unnamed;

public final class Category {
    public final String id;
    public final String name;
    public final String type;
    public final String icon;
    public final String color;
    public final String parentId;
    public final boolean catchAll;

    public Category(String id, String name, String type, String icon, String color, String parentId, boolean catchAll) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.color = color;
        this.parentId = parentId;
        this.catchAll = catchAll;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Category) {
                Category other = (Category) obj;
                // id, name and type are compared with equals called on this object's values, so
                // they must be non-null; icon, color and parentId go through ObjectUtils.areEqual;
                // catchAll compares by value.
                if (!this.id.equals(other.id) || !this.name.equals(other.name) || !this.type.equals(other.type) || !ObjectUtils.areEqual(this.icon, other.icon) || !ObjectUtils.areEqual(this.color, other.color) || !ObjectUtils.areEqual(this.parentId, other.parentId) || this.catchAll != other.catchAll) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeded with id.hashCode() * 31, then name and type are folded in with factor 31; null
        // icon, color or parentId each add 0 before the next multiply, and catchAll's hash is
        // added last with no multiply.
        int h = HashMath.mix(this.type, HashMath.mix(this.name, this.id.hashCode() * 31, 31), 31);
        String str = this.icon;
        int hashCode = (h + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.color;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.parentId;
        return Boolean.hashCode(this.catchAll) + ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Each call ends with the label for the value that opens the next call, so output reads
        // Category(id=..., name=..., ..., catchAll=true).
        StringBuilder builder = HashMath.builderOf("Category(id=", this.id, ", name=", this.name, ", type=");
        HashMath.appendAll(builder, this.type, ", icon=", this.icon, ", color=");
        HashMath.appendAll(builder, this.color, ", parentId=", this.parentId, ", catchAll=");
        builder.append(this.catchAll);
        builder.append(")");
        return builder.toString();
    }
}
