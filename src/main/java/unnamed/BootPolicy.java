package unnamed;

import android.content.Intent;

/** Decides what a boot-time broadcast should start. */
public final class BootPolicy {
    private BootPolicy() {
    }

    /**
     * Before the first unlock the app's storage can't be read, so a locked boot only waits for
     * USER_UNLOCKED. Once unlocked, BOOT_COMPLETED, USER_UNLOCKED and MY_PACKAGE_REPLACED bring
     * everything back: the quick-add notification (MaintenanceTask 0: the setting is on), the Dart
     * background job (MaintenanceTask 1: a callback is registered), the widgets and payment detection.
     */
    public static BootState read(String action, boolean unlocked, ResultBlock quickAddOn, ResultBlock callbackSet) {
        boolean known = Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_USER_UNLOCKED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action);
        if (!known) return new BootState(false, false, null, false, false, false);
        if (!unlocked) return new BootState(true, false, null, false, false, false);
        boolean replaced = Intent.ACTION_MY_PACKAGE_REPLACED.equals(action);
        String job = Boolean.TRUE.equals(callbackSet.get()) ? (replaced ? "moneytracker.updated" : "moneytracker.boot") : null;
        return new BootState(false, Boolean.TRUE.equals(quickAddOn.get()), job, true, true, true);
    }
}
