// Stand-in for kotlin.jvm.internal.markers.KMappedMarker: marks a read-only Kotlin collection or iterator.
package unnamed;

public interface IteratorMarker {
}
