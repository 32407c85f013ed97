/*
 * Static wrappers that forward to View.dispatchApplyWindowInsets and View.getStateDescription,
 * returning their results unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewHelper {
	public static WindowInsets dispatchWindowInsets(View view, WindowInsets insets) {
		return view.dispatchApplyWindowInsets(insets);
	}

	public static CharSequence getStateDescription(View view) {
		return view.getStateDescription();
	}
}
