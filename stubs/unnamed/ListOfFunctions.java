// Stand-in for the unidentified base of AbstractLoader, which declares nothing and has no users.
package unnamed;

public abstract class ListOfFunctions {
}
