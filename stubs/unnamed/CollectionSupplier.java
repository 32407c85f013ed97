// Stand-in for a marker interface R8 put on Gson's ObjectConstructor lambda group (CollectionFactory)
// and on Flutter's contrast listener (ContrastChangeForwarder); no caller uses a member of it.
package unnamed;

public interface CollectionSupplier {
}
