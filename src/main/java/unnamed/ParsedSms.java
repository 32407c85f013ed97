package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The reference fields of a payment text: UPI id, UPI and bank references, and phone numbers to keep out of account matching.
public final class ParsedSms {
    public static final Pattern VPA = Pattern.compile("(?<![\\w.\\-])([a-z0-9][\\w.\\-]{1,255}@[a-z][a-z0-9]{1,63})(?![\\w@]|\\.[a-z])", Pattern.CASE_INSENSITIVE);
    public static final Pattern PHONE = Pattern.compile("(?<![\\dA-Za-z])(?:\\+?91[\\s-]?)?[6-9]\\d{9}(?!\\d)|(?<!\\d)1800[\\s-]?\\d{3}[\\s-]?\\d{3,4}(?!\\d)|(?<!\\d)0\\d{2,4}[\\s-]\\d{6,8}(?!\\d)");

    public final String vpa;
    // the 12-digit UPI reference (RRN / UTR)
    public final String upiRef;
    // a bank or app transaction id ("Txn ID T2405...")
    public final String txnRef;
    // every labelled reference, in text order
    public final List references;
    public final List phoneRanges;
    // names of the fields found: vpa, upi_ref, txn_ref, phone
    public final ArrayList<String> tags;

    public ParsedSms(String vpa, String upiRef, String txnRef, List references, List phoneRanges, ArrayList<String> tags) {
        this.vpa = vpa;
        this.upiRef = upiRef;
        this.txnRef = txnRef;
        this.references = references;
        this.phoneRanges = phoneRanges;
        this.tags = tags;
    }

    /** multiline lets a label and its value sit on separate lines, as on payment app screens. */
    public static ParsedSms parse(String text, boolean multiline) {
        String gap = multiline ? "[^\\d]" : "[^\\d\\n]";
        Matcher vpaMatch = VPA.matcher(text);
        String vpa = vpaMatch.find() ? vpaMatch.group(1).toLowerCase(Locale.ROOT) : null;
        Matcher upi = Pattern.compile("(?:upi|utr|rrn|ref(?:erence)?)" + gap + "{0,24}?(?<![\\d])(\\d{12})(?!\\d)", Pattern.CASE_INSENSITIVE).matcher(text);
        String upiRef = upi.find() ? upi.group(1) : null;
        Matcher txn = Pattern.compile("(?:txn|transaction)\\s*(?:id|no|ref)\\.?\\s*[:\\-#]?\\s*([a-z0-9]*\\d[a-z0-9]{5,})", Pattern.CASE_INSENSITIVE).matcher(text);
        String txnRef = null;
        while (txnRef == null && txn.find()) {
            if (!txn.group(1).equals(upiRef)) {
                txnRef = txn.group(1);
            }
        }
        ArrayList<String> references = new ArrayList<>();
        Matcher ref = Pattern.compile("(?:ref(?:erence)?|txn|transaction|utr|rrn|imps|neft|rtgs)\\s*(?:id|no|number|#)?\\.?\\s*[:\\-#]?\\s*([a-z0-9]*\\d[a-z0-9]{5,})", Pattern.CASE_INSENSITIVE).matcher(text);
        while (ref.find()) {
            if (!ref.group(1).equals(upiRef) && !references.contains(ref.group(1))) {
                references.add(ref.group(1));
            }
        }
        ArrayList<IntRange> phones = new ArrayList<>();
        Matcher phone = PHONE.matcher(text);
        while (phone.find()) {
            phones.add(new IntRange(phone.start(), phone.end() - 1));
        }
        ArrayList<String> tags = new ArrayList<>();
        if (vpa != null) tags.add("vpa");
        if (upiRef != null) tags.add("upi_ref");
        if (txnRef != null) tags.add("txn_ref");
        if (!phones.isEmpty()) tags.add("phone");
        return new ParsedSms(vpa, upiRef, txnRef, references, phones, tags);
    }
}
