// Stand-in for kotlinx.coroutines.internal.Symbol: a named marker value compared by identity.
package unnamed;

public final class Symbol {
    public final String name;

    public Symbol(String name) {
        this.name = name;
    }

    // kind is R8's merged-class tag (2 for a symbol); only the name matters.
    public Symbol(String name, int kind) {
        this(name);
    }

    @Override public String toString() { return "<" + name + ">"; }
}
