// Stand-in for kotlinx.coroutines.flow.FlowCollector: emit is the suspend call that takes each value of a flow.
package unnamed;

public interface FlowCollector {
    Object emit(Object value, Continuation continuation);
}
