/*
 * Builds each UPI app's phrase lists once, when the enum loads. Each constant passes four arrays
 * of its own phrases (success, failure, pending, received). The constructor appends them, through
 * join, after shared common phrases. The weak-word and cue lists are the same fixed lists on every
 * constant. UNKNOWN passes empty arrays, so it ends up with only the common phrases.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The UPI apps whose screens TransactionParser reads, each with the phrases (lower case, matched
 * as whole words) that tell the state of a payment on its screens. Every app shares the common
 * phrases; an app adds its own wording.
 */
public enum AppSource {
    /**
     * "payment successful" is already a common success phrase, so only "transaction successful" is
     * added to PHONEPE's strong success list.
     */
    PHONEPE(new String[]{"transaction successful", "payment successful"}, new String[]{"transaction failed"}, new String[]{"transaction pending"}, new String[]{"received successfully"}),
    NPCI_APP(new String[]{"transaction successful", "payment successful"}, new String[]{"transaction failed", "transaction declined"}, new String[]{"transaction pending", "awaiting bank confirmation"}, new String[]{"money received"}),
    PAYTM(new String[]{"paid successfully", "payment successful", "money sent successfully"}, new String[]{"payment failed"}, new String[]{"payment pending", "payment in progress"}, new String[]{"money received", "received successfully"}),
    GOOGLE_PAY(new String[]{"payment successful", "paid successfully"}, new String[]{"payment failed", "payment declined"}, new String[]{"payment pending", "payment processing"}, new String[]{"payment received"}),
    UNKNOWN(new String[0], new String[0], new String[0], new String[0]);

    // the title of the NPCI UPI PIN screen every app shows
    public static final RegexPattern pinScreenTitle = new RegexPattern("(?:enter )?(?:\\d-digit )?upi pin|\u0909\u092a\u0940\u0906\u0908 \u092a\u093f\u0928", 0);

    /**
     * Each strong list holds the common phrases first, in their given order, then the app's own
     * phrases that were new.
     */
    public final List<String> strongSuccess;
    public final List<String> strongFailure;
    public final List<String> strongPending;
    public final List<String> strongReceived;
    /**
     * The weak lists and the cue lists below do not depend on the constructor arguments, so every
     * constant holds equal copies of them.
     */
    public final List<String> weakSuccess = Arrays.asList("successful", "success", "completed", "paid", "sent", "\u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915");
    public final List<String> weakFailure = Arrays.asList("failed", "declined", "unsuccessful", "\u0935\u093f\u092b\u0932");
    public final List<String> weakPending = Arrays.asList("pending", "processing", "in progress");
    public final List<String> weakReceived = Arrays.asList("received", "\u092a\u094d\u0930\u093e\u092a\u094d\u0924");
    // the UPI PIN pad is up: the payee is chosen and the payment about to go
    public final List<String> payeeCues = Arrays.asList("enter upi pin", "enter 4-digit upi pin", "enter 6-digit upi pin");
    public final List<String> requestCues = Arrays.asList("requested money", "is requesting", "has requested", "payment request", "collect request");
    public final List<String> payButtonLabels = Arrays.asList("pay", "pay now", "proceed to pay", "send", "send money", "confirm");
    public final List<String> sentCues = Arrays.asList("you are paying", "paying to", "sending to", "enter amount", "add a note");
    public final List<String> autopayCues = Arrays.asList("autopay", "mandate", "subscription", "standing instruction");

    AppSource(String[] success, String[] failure, String[] pending, String[] received) {
        // For PAYTM, "paid successfully" and "payment successful" are already common, so its list
        // is the four common phrases plus "money sent successfully", five in all.
        strongSuccess = join(success, "payment successful", "paid successfully", "sent successfully", "payment completed");
        strongFailure = join(failure, "payment failed", "transaction failed", "payment declined", "payment unsuccessful");
        strongPending = join(pending, "payment pending", "transaction pending", "payment processing");
        strongReceived = join(received, "payment received", "money received", "received successfully");
    }

    /**
     * Returns a new ArrayList: common first, then each own phrase not already present.
     */
    public static List<String> join(String[] own, String... common) {
        ArrayList<String> phrases = new ArrayList<>(Arrays.asList(common));
        for (String phrase : own) {
            // The check uses exact, case-sensitive string equality, so it also drops a phrase
            // repeated within own.
            if (!phrases.contains(phrase)) {
                phrases.add(phrase);
            }
        }
        return phrases;
    }
}
