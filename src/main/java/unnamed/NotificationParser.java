package unnamed;

import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

// Reads captured notifications: the SMS an SMS app shows, or a payment/bank app's own message.
public final class NotificationParser {
    // what SMS apps show instead of the body when content is hidden
    public static final Pattern HIDDEN_BODY = Pattern.compile("(?:\\d+\\s+)?new messages?|message|sensitive notification content hidden|contents? hidden|tap to view|hidden", Pattern.CASE_INSENSITIVE);

    /** The SMS body an SMS app's notification shows: big text, else text, else the newest line; null if hidden. */
    public static String smsBody(CapturedNotification n) {
        String body = n.bigText != null ? n.bigText : n.text;
        List lines = n.textLines;
        if (body == null && lines != null && !lines.isEmpty()) {
            body = (String) lines.get(lines.size() - 1);
        }
        if (body == null || body.trim().isEmpty() || HIDDEN_BODY.matcher(body.trim()).matches()) {
            return null;
        }
        return body;
    }

    /** True when the notification title is a business sender (a bank or DLT header), not a contact or number. */
    public static boolean isBusinessTitle(String title) {
        if (title == null) {
            return false;
        }
        SenderType type = SenderIdParser.parseSender(title, SenderConfig.EMPTY).type;
        // an unknown header must be written as headers are (upper case), or it is a contact's name
        String trimmed = title.trim();
        return type == SenderType.BANK || type == SenderType.NON_BANK || type == SenderType.PROMOTIONAL
                || type == SenderType.UNKNOWN_HEADER && trimmed.equals(trimmed.toUpperCase(java.util.Locale.ROOT));
    }

    /** Title, the longer of text and big text, and the text lines not already in it, one per line. */
    public static String text(CapturedNotification n) {
        StringBuilder out = new StringBuilder();
        String main = n.bigText != null && (n.text == null || n.bigText.length() >= n.text.length()) ? n.bigText : n.text;
        append(out, n.title);
        append(out, main);
        if (n.textLines != null) {
            for (Object line : n.textLines) {
                if (main == null || !main.contains((String) line)) {
                    append(out, (String) line);
                }
            }
        }
        return out.toString();
    }

    public static void append(StringBuilder out, String part) {
        if (part != null && !part.trim().isEmpty()) {
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(part.trim());
        }
    }

    /**
     * An SMS app's notification is classified as the SMS its title and body are: trustedSenders
     * count as banks, excludedSenders are not read. Another app's notification is read as a
     * message from a trusted source, with the app's bank when it is a bank app; a conversation
     * without an amount is a chat message.
     */
    public static FilterOutcome parse(CapturedNotification n, ZoneId zone, Set trustedSenders, Set excludedSenders) {
        long time = n.postedAt != null ? n.postedAt.longValue() : n.time;
        AppInfo app = PaymentAppRegistry.findAppInfo(n.packageName);
        if (app != null && app.type == PaymentApp.SMS_APP) {
            String body = smsBody(n);
            if (body == null) {
                return new ExcludedRecord(ExclusionCause.REDACTED, null, null, null, 14);
            }
            if (n.title != null && (excludedSenders.contains(n.title) || excludedSenders.contains(SenderIdParser.normalizeSender(n.title)))) {
                return new ExcludedRecord(ExclusionCause.NOT_ALLOWLISTED, null, null, null, 14);
            }
            return SmsClassifier.classifyMessage(n.title, body, time, zone, trustedSenders);
        }
        String text = StringUtils.take(text(n), 2048);
        if (!NotificationText.amountMatcher.containsMatchIn(text)) {
            boolean conversation = n.textLines != null && !n.textLines.isEmpty();
            return conversation ? new ExcludedRecord(ExclusionCause.CHAT_MESSAGE, null, null, null, 14) : ParseUnrecognized.INSTANCE;
        }
        BankInfo bank = app != null && app.type == PaymentApp.BANK_APP ? BankLookup.findByCode(app.shortName) : null;
        return SmsClassifier.buildResult(SmsText.normalize(text), SenderTrust.BANK, bank, time, zone, false, false);
    }
}
