// Stand-in for androidx.appcompat.view.SupportMenuInflater: inflates menu XML (the platform inflater does the work).
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

public final class SupportMenuInflater extends MenuInflater {
    public SupportMenuInflater(Context context) { super(context); }
}
