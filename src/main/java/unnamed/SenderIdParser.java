/*
 * Classifies an SMS sender string into a SenderInfo with a normalized form, optional category
 * letter, sender type and matched bank. Checks run in order: null, blank or "UNKNOWN" give NONE;
 * phone-like text gives PERSONAL; a sender-ID match is classified by its header; anything else is
 * looked up by bank keyword.
 */
package unnamed;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class SenderIdParser {
    /**
     * An optional plus then 10 to 13 digits; the local form is 0 followed by 9 to 11 digits.
     */
    public static final RegexPattern INTERNATIONAL_PHONE_PATTERN = new RegexPattern("^\\+?\\d{10,13}$");
    public static final RegexPattern LOCAL_PHONE_PATTERN = new RegexPattern("^0\\d{9,11}$");
    /**
     * Optional two-letter prefix, a 3 to 11 character header, and an optional category from P, S,
     * T or G; "AB-XYZBNK-T" gives "AB", "XYZBNK" and 'T'.
     */
    public static final RegexPattern SENDER_ID_PATTERN = new RegexPattern("^(?:([A-Z]{2})-)?([A-Z0-9]{3,11})(?:-([PSTG]))?$");

    public static final SenderInfo parseSender(String sender, Set knownSenders) {
        SenderType senderType;
        if (sender == null) {
            return new SenderInfo(null, null, null, SenderType.NONE, null);
        }
        String raw = StringUtils.trim(sender).toString();
        Locale locale = Locale.ROOT;
        locale.getClass();
        String raw2 = raw.toUpperCase(locale);
        raw2.getClass();
        if (raw2.length() == 0 || raw2.equals("UNKNOWN")) {
            return new SenderInfo(sender, null, null, SenderType.NONE, null);
        }
        // "(012) 345-6789" becomes "0123456789", which matches the local pattern.
        String noSpecial = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(raw2, " ", ""), "-", ""), "(", ""), ")", "");
        if (!INTERNATIONAL_PHONE_PATTERN.matches(noSpecial) && !LOCAL_PHONE_PATTERN.matches(noSpecial)) {
            // Matching uses the uppercased text with spaces kept, so a sender containing spaces
            // never matches the anchored pattern.
            MatchResult find = RegexPattern.find(SENDER_ID_PATTERN, raw2);
            if (find != null) {
                String headerPart = (String) ((GroupValueList) find.groups()).get(2);
                CharSequence typeSuffixRaw = (CharSequence) ((GroupValueList) find.groups()).get(3);
                typeSuffixRaw.getClass();
                // An unmatched optional group is read as empty, giving a null category.
                Character category = typeSuffixRaw.length() == 0 ? null : Character.valueOf(typeSuffixRaw.charAt(0));
                // An 8-character header with no prefix or category, such as "ABXYZBNK", is cut to
                // its last six characters when those name a known bank sender.
                if (((CharSequence) ((GroupValueList) find.groups()).get(1)).length() == 0 && category == null && headerPart.length() == 8 && BankLookup.findBySmsSender(headerPart.substring(2)) != null) {
                    headerPart = headerPart.substring(2);
                }
                BankInfo bankBySmsHeader = BankLookup.findBySmsSender(headerPart);
                // Category 'P' makes the sender PROMOTIONAL even when a bank matched, though the
                // bank is still returned.
                if (category == null || category.charValue() != 'P') {
                    if (bankBySmsHeader != null || knownSenders.contains(headerPart)) {
                        senderType = SenderType.BANK;
                    } else if (BankLookup.merchantCategories.containsKey(headerPart)) {
                        senderType = SenderType.NON_BANK;
                    } else {
                        // Short all-digit headers are treated as plain names, anything else as an unknown header.
                        int i = 0;
                        while (true) {
                            if (i >= headerPart.length()) {
                                // "1234" gives OTHER_NAME and "56767" gives UNKNOWN_HEADER; the
                                // pattern rules out an empty header.
                                senderType = headerPart.length() >= 5 ? SenderType.UNKNOWN_HEADER : SenderType.OTHER_NAME;
                                break;
                            } else if (!Character.isDigit(headerPart.charAt(i))) {
                                senderType = SenderType.UNKNOWN_HEADER;
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                } else {
                    senderType = SenderType.PROMOTIONAL;
                }
                return new SenderInfo(sender, headerPart, category, senderType, bankBySmsHeader);
            }
            // The keyword lookup gets the original sender text, not the uppercased copy.
            BankInfo bankByKeyword = BankLookup.findByKeyword(sender);
            if (bankByKeyword != null) {
                return new SenderInfo(sender, normalizeWhitespace(sender), null, SenderType.BANK, bankByKeyword);
            }
            return new SenderInfo(sender, normalizeWhitespace(sender), null, SenderType.OTHER_NAME, null);
        }
        return new SenderInfo(sender, noSpecial, null, SenderType.PERSONAL, null);
    }

    public static final String normalizeSender(String sender) {
        // Parsing uses an empty known-sender set, so the set only affects which type is chosen,
        // never the normalized value.
        String normalized = parseSender(sender, SenderConfig.EMPTY).normalized;
        // When parsing gives no normalized value, the trimmed uppercase sender is used, so "
        // unknown " gives "UNKNOWN"; a null sender gives "".
        if (normalized == null) {
            if (sender != null) {
                String trim = StringUtils.trim(sender).toString();
                if (trim != null) {
                    Locale locale = Locale.ROOT;
                    locale.getClass();
                    String raw = trim.toUpperCase(locale);
                    raw.getClass();
                    return raw;
                }
            }
            return "";
        }
        return normalized;
    }

    public static String normalizeWhitespace(String sender) {
        String raw = StringUtils.trim(sender).toString();
        Pattern compile = Pattern.compile("\\s+");
        compile.getClass();
        raw.getClass();
        // Trims, then collapses each whitespace run to one space: "  My   Shop " gives "My Shop".
        String replaceAll = compile.matcher(raw).replaceAll(" ");
        replaceAll.getClass();
        return replaceAll;
    }
}
