// Stand-in for Operations.OpIterator: walks a CommandBuffer and serves the current command's arguments.
package unnamed;

public final class CommandCursor implements OperationArgs {
    public Object owner;
    public int index;
    public int intOffset;
    public int objectOffset;

    @Override public int getInt(int i) { return ((CommandBuffer) owner).ints[intOffset + i]; }

    @Override public Object get(int i) { return ((CommandBuffer) owner).objects[objectOffset + i]; }
}
