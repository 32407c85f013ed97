// Stand-in for androidx.appcompat.view.SupportMenuInflater: inflates menu XML (the platform inflater does the work).
package unnamed;

import android.content.Context;
import android.view.MenuInflater;

public final class ck1 extends MenuInflater {
    public ck1(Context context) { super(context); }
}
