/*
 * Names each permission or access request that can be in progress, with None for none.
 */
package unnamed;

public enum PermissionRequestState {
    None,
    RequestingNotificationPermission,
    RequestingNotificationPolicyAccess,
    RequestingExactAlarmsPermission,
    RequestingFullScreenIntentPermission;

    PermissionRequestState() {
    }
}
