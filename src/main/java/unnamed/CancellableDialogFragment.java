/*
 * Supplies the fragment's dialog, preferring a preassigned one and otherwise lazily building an
 * empty AlertDialog, and forwards cancel events to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CancellableDialogFragment extends BaseDialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
	public AlertDialog alertDialog;

    @Override
    public final Dialog onCreateDialog() {
        Dialog existingDialog = this.dialog;
        if (existingDialog != null) {
            return existingDialog;
        }
        // Only reached when no dialog was preassigned; the preassigned path returns early and
        // leaves showsDialog unchanged.
        this.showsDialog = false;
        // Built once and reused on later calls, which requires the fragment to have a non-null
        // context at that point.
        if (alertDialog == null) {
			Context context = getContext();
			Checks.checkNotNull(context);
			alertDialog = new AlertDialog.Builder(context).create();
        }
        return alertDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
