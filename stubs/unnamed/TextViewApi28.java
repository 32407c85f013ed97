// Stand-in for androidx.core.widget.TextViewCompat's API 28 helpers.
package unnamed;

import android.text.PrecomputedText;
import android.widget.TextView;
import android.icu.text.DecimalFormatSymbols;

public final class TextViewApi28 {
    public static PrecomputedText.Params textMetricsParams(TextView textView) { return textView.getTextMetricsParams(); }

    public static String[] digitStrings(DecimalFormatSymbols symbols) { return symbols.getDigitStrings(); }

    public static void setFirstBaselineToTopHeight(TextView textView, int height) { textView.setFirstBaselineToTopHeight(height); }
}
