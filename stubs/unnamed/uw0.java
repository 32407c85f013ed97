// Stand-in for flutter_workmanager's OutOfQuotaPolicy.
package unnamed;

public enum uw0 {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
