// Stand-in for androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseLayoutParams extends LinearLayout.LayoutParams {
    public BaseLayoutParams(int width, int height) { super(width, height); }

    public BaseLayoutParams(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaseLayoutParams(ViewGroup.LayoutParams source) { super(source); }
}
