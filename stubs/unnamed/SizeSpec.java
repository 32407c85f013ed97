// Stand-in for the unidentified base of SizedCapacity.
package unnamed;

public abstract class SizeSpec {
}
