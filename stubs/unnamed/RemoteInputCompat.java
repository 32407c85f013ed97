// Stand-in for androidx.core.app.RemoteInput: a reply field of a notification action.
package unnamed;

import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;
import java.util.Set;

public final class RemoteInputCompat {
    public final String resultKey;
    public final CharSequence label;
    public final CharSequence[] choices;
    public final boolean allowFreeFormInput;
    public final int editChoicesBeforeSending;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public RemoteInputCompat(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput,
               int editChoicesBeforeSending, Bundle extras, Set<String> allowedDataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.allowFreeFormInput = allowFreeFormInput;
        this.editChoicesBeforeSending = editChoicesBeforeSending;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public RemoteInput toPlatform() {
        RemoteInput.Builder b = new RemoteInput.Builder(resultKey).setLabel(label).setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormInput).addExtras(extras);
        if (Build.VERSION.SDK_INT >= 26) {
            // Unlike androidx RemoteInput, which skips a null allowed-data-types set, this stub
            // iterates the set directly, so a null set throws NullPointerException.
            for (String type : allowedDataTypes) b.setAllowDataType(type, true);
        }
        if (Build.VERSION.SDK_INT >= 29) b.setEditChoicesBeforeSending(editChoicesBeforeSending);
        return b.build();
    }
}
