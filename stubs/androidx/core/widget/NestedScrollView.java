// Stand-in for androidx.core.widget.NestedScrollView: a vertical scrolling container (only its View identity is used).
package androidx.core.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) { super(context); }
}
