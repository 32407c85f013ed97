// Stand-in for androidx.appcompat.widget.ActionBarContextView: the bar shown during an action mode (title, subtitle, custom view).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import unnamed.PopupHelper;

public class ActionBarContextView extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public View u;          // close button, null when the mode has none
    public boolean C;       // title optional
    public PopupHelper n;   // overflow menu presenter
    public View customView;

    public ActionBarContextView(Context context) {
        super(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addView(titleView);
        addView(subtitleView);
    }

    public CharSequence getTitle() { return titleView.getText(); }

    public CharSequence getSubtitle() { return subtitleView.getText(); }

    public void setTitle(CharSequence title) { titleView.setText(title); }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleOptional(boolean optional) { C = optional; }

    public void setCustomView(View view) {
        if (customView != null) removeView(customView);
        customView = view;
        if (view != null) addView(view);
    }

    // killMode: drops the mode's views at once.
    public void e() {
        removeAllViews();
        customView = null;
        n = null;
    }
}
