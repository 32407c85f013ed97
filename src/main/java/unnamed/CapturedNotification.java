package unnamed;

import java.util.List;

/** A posted notification as the listener read it, or one message of a messaging-style notification. */
public final class CapturedNotification {
    public final String packageName;
    public final String title;
    public final String text;
    public final String bigText;
    public final String subText;
    public final String summaryText;
    public final String infoText;
    public final List textLines;
    /** Titles of the notification's action buttons. */
    public final List actions;
    /** The message's own time, for one message of a conversation. */
    public final Long postedAt;
    public final boolean ongoing;
    /** The notification's post time. */
    public final long time;

    public CapturedNotification(String packageName, String title, String text, String bigText, String subText,
                                String summaryText, String infoText, List textLines, List actions, Long postedAt,
                                boolean ongoing, long time) {
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.bigText = bigText;
        this.subText = subText;
        this.summaryText = summaryText;
        this.infoText = infoText;
        this.textLines = textLines;
        this.actions = actions;
        this.postedAt = postedAt;
        this.ongoing = ongoing;
        this.time = time;
    }

    /** Without actions and message time; a set bit n (3-7) of defaults leaves field n empty. */
    public CapturedNotification(String packageName, String title, String text, String bigText, String subText,
                                String summaryText, String infoText, List textLines, boolean ongoing, long time, int defaults) {
        this(packageName, title, text, (defaults & 8) != 0 ? null : bigText, (defaults & 16) != 0 ? null : subText,
                (defaults & 32) != 0 ? null : summaryText, (defaults & 64) != 0 ? null : infoText,
                (defaults & 128) != 0 || textLines == null ? EmptyLists.INSTANCE : textLines, EmptyLists.INSTANCE, null, ongoing, time);
    }

    /**
     * A set bit of mask keeps field n of src: text (2), bigText (3), textLines (7) and postedAt (9)
     * take the arguments otherwise, and a clear bit 8 drops the actions.
     */
    public static CapturedNotification copy(CapturedNotification src, String text, String bigText, List textLines, Long postedAt,
                                            int mask) {
        return new CapturedNotification(src.packageName, src.title, (mask & 4) != 0 ? src.text : text,
                (mask & 8) != 0 ? src.bigText : bigText, src.subText, src.summaryText, src.infoText,
                (mask & 128) != 0 ? src.textLines : textLines, (mask & 256) != 0 ? src.actions : EmptyLists.INSTANCE,
                (mask & 512) != 0 ? src.postedAt : postedAt, src.ongoing, src.time);
    }
}
