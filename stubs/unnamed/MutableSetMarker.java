// Stand-in for kotlin.jvm.internal.markers.KMutableSet: marks a mutable Kotlin set.
package unnamed;

public interface MutableSetMarker {
}
