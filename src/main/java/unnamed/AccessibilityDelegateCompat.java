/*
 * Wraps a platform View.AccessibilityDelegate, forwarding node and event initialization to it and
 * adding action handling on top. dispatchPerformAccessibilityAction first tries custom actions
 * stored as a list in a host view tag, then the wrapped delegate. For the clickable-span action it
 * then looks up a weakly held ClickableSpan by id in a second view tag, and clicks the span only
 * if it still appears in the host's current accessibility text. When no delegate is given, one
 * shared default platform delegate is used.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import dev.vicky.moneytracker.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE;
    public final AccessibilityDelegateAdapter adapter;
    public final View.AccessibilityDelegate delegate;

    static {
        DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    }

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        super();
        this.delegate = delegate;
        this.adapter = new AccessibilityDelegateAdapter(this);
    }

    public void dispatchInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void dispatchInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    public boolean dispatchPerformAccessibilityAction(View host, int action, Bundle args) {
        WeakReference spanReference;
        // A missing tag is read as an empty list, so only the wrapped delegate is asked.
        List actions = ((List) host.getTag(R.id.tag_accessibility_actions));
        if(actions == null) {
            actions = Collections.EMPTY_LIST;
        }

        // A matching custom action is performed first; the platform delegate gets the action when it is not handled.
        boolean performed = false;
        int index;
        for(index = 0; index < actions.size(); ++index) {
            // Only the first action with a matching id is tried; if it returns false, the search
            // does not go on to later entries.
            if(((AccessibilityActionCompat) actions.get(index)).getId() == action) {
                performed = ((AccessibilityActionCompat) actions.get(index)).perform(host, args);
                break;
            }
        }

        if(!performed) {
            performed = this.delegate.performAccessibilityAction(host, action, args);
        }
        if(!performed && (action == R.id.accessibility_action_clickable_span) && (args != null)) {
            // A missing id key gives -1, which, like any id with no stored span, leaves the span
            // null so nothing is clicked.
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray clickableSpans = ((SparseArray) host.getTag(R.id.tag_accessibility_clickable_spans));
            if(clickableSpans != null) {
                ClickableSpan span = null;
                spanReference = ((WeakReference) clickableSpans.get(spanId));
                if(spanReference != null) {
                    // The weak reference may have been cleared, which gives null here.
                    span = ((ClickableSpan) spanReference.get());
                }

                if(span != null) {
                    // The span must still be one of the ClickableSpans in the host's current text;
                    // a stored span that is no longer in the text is not clicked.
                    CharSequence text = host.createAccessibilityNodeInfo().getText();
                    ClickableSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : null;
                    int spanIndex;
                    for(spanIndex = 0; (spans != null) && (spanIndex < spans.length); ++spanIndex) {
                        if(span.equals(spans[spanIndex])) {
                            span.onClick(host);
                            performed = true;
                            return performed;
                        }
                    }
                }
            }

            // Reached when the tag, the span or its presence in the text is missing, so the action
            // reports not handled.
            performed = false;
        }

        return performed;
    }
}
