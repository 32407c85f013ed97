/*
 * Abstract subtype of ListOfFunctions that adds no members of its own.
 */
package unnamed;

public abstract class AbstractLoader extends ListOfFunctions {
}
