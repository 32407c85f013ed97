// Stand-in for a glance marker modifier: elements that stay on the wrapped content, as padding and size do.
package unnamed;

public interface ModifierMarker extends ModifierElement {
}
