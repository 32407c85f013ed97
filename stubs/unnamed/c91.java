// Stand-in for a Flutter system channel whose handler the plugin sets in l.
package unnamed;

public final class c91 {
    public Object l;
}
