// Stand-in for flutter_workmanager's Constraints (passed through to the WorkManager conversion, not read here).
package unnamed;

public final class TaskConstraints {
}
