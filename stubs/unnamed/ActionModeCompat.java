// Stand-in for androidx.appcompat.view.ActionMode: a contextual mode with a menu, title and custom view.
package unnamed;

import android.view.View;

public abstract class ActionModeCompat {
    public boolean titleOptionalHint;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract SupportMenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public boolean isTitleOptional() { return false; }

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public void setTitleOptional(boolean titleOptional) { titleOptionalHint = titleOptional; }
}
