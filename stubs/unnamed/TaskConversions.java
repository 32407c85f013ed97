// Stand-in for flutter_workmanager's request conversion: default policies, input data, constraints and the worker's Data.
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class TaskConversions {
    public static final ExistingPolicy DEFAULT_ONE_OFF_POLICY = ExistingPolicy.KEEP;
    public static final ExistingPeriodicPolicy DEFAULT_PERIODIC_POLICY = ExistingPeriodicPolicy.KEEP;
    public static final String DART_TASK_KEY = "dev.fluttercommunity.workmanager.DART_TASK";
    public static final String UNIQUE_NAME_KEY = "dev.fluttercommunity.workmanager.UNIQUE_NAME";

    private TaskConversions() {
    }

    // Keeps the entries WorkManager's Data can hold (null, booleans, numbers, strings, lists and arrays of them);
    // others, such as nested maps, are dropped.
    public static Map convertInput(Map input) {
        LinkedHashMap out = new LinkedHashMap();
        for (Object entry : input.entrySet()) {
            Object key = ((Map.Entry) entry).getKey();
            Object value = ((Map.Entry) entry).getValue();
            if (key instanceof String && (value == null || value instanceof Boolean || value instanceof Number
                    || value instanceof String || value instanceof List || value.getClass().isArray())) {
                out.put(key, value);
            }
        }
        return out;
    }

    // A constraint left null keeps WorkManager's default (any network, nothing required).
    public static WorkConstraints toConstraints(TaskConstraints c) {
        return new WorkConstraints(new NetworkRequestSpec(null),
                c.networkType != null ? c.networkType : NetworkRequirement.NOT_REQUIRED,
                Boolean.TRUE.equals(c.requiresCharging), Boolean.TRUE.equals(c.requiresDeviceIdle),
                Boolean.TRUE.equals(c.requiresBatteryNotLow), Boolean.TRUE.equals(c.requiresStorageNotLow),
                -1L, -1L, new LinkedHashSet());
    }

    // The worker's input: the Dart task and unique name under the plugin's keys, then the converted input entries.
    // The foreground config has no fields in this tree, so nothing of it is stored.
    public static WorkData taskInput(String dartTask, Map input, ForegroundConfig foreground, String uniqueName) {
        LinkedHashMap values = new LinkedHashMap();
        values.put(DART_TASK_KEY, dartTask);
        values.put(UNIQUE_NAME_KEY, uniqueName);
        if (input != null) {
            values.putAll(input);
        }
        return new WorkData(values);
    }
}
