// Stand-in for androidx.fragment.app.DialogFragment: a fragment shown as a dialog.
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public class BaseDialogFragment extends Component implements DialogInterface.OnCancelListener {
    public boolean showsDialog = true;

    public Dialog onCreateDialog() { return new Dialog(getContext()); }

    @Override public void onCancel(DialogInterface dialog) {}
}
