// Stand-in for androidx.glance.layout.PaddingModifier: padding in dp on each side (zero when built without values).
package unnamed;

public final class Padding implements ModifierElement {
    public float start, top, end, bottom;

    @Override public String toString() { return "PaddingModifier(" + start + ", " + top + ", " + end + ", " + bottom + ")"; }
}
