// Stand-in for androidx.window.core.SpecificationComputer: a value checked by conditions, resolved to the value or null.
package unnamed;

public abstract class SpecificationComputer {
    public abstract Object resolve();

    public abstract SpecificationComputer require(String message, CommandHandler condition);
}
