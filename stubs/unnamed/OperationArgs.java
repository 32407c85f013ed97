// Stand-in for androidx.compose.runtime.changelist.OperationArgContainer: the int and object arguments of one command.
package unnamed;

public interface OperationArgs {
    int getInt(int index);

    Object get(int index);
}
