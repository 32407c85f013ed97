// Stand-in for glance's width/height modifier: a size in dp, 0 meaning wrap content.
package unnamed;

public final class SizeModifier implements ModifierElement {
    public float width, height;

    @Override public String toString() { return "SizeModifier(" + width + ", " + height + ")"; }
}
