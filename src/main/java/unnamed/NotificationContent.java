package unnamed;

import java.util.List;

/**
 * What a payment notification says: title and text, its buttons, the category names offered as
 * quick replies, an optional timeout in ms, and the screen a tap opens ("payment", "record" or
 * "payments").
 */
public final class NotificationContent {
    public final String title;
    public final String text;
    public final List actions;
    public final List choices;
    public final Long timeout;
    public final String target;

    public NotificationContent(String title, String text, List actions, List choices, Long timeout, String target) {
        this.title = title;
        this.text = text;
        this.actions = actions;
        this.choices = choices;
        this.timeout = timeout;
        this.target = target;
    }
}
