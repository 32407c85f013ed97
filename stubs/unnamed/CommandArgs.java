// Stand-in for io.flutter.plugin.common.MethodCall: a method name and its arguments.
package unnamed;

import java.util.Map;

public final class CommandArgs {
    public final String method;
    public final Object arguments;

    public CommandArgs(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    // Null without arguments or without the key; arguments that are no map can't be looked up.
    public Object getArgument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        throw new ClassCastException("Arguments are no map: " + arguments.getClass());
    }
}
