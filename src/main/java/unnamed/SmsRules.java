/*
 * Builds a fixed, ordered list of SMS parsing rules, each pairing a name, a keyword set, a regex
 * and an extractor that carries a code plus an optional payment kind and instrument. Every rule
 * goes through createParser, and many extractors come from createDefaultRule, whose mask decides
 * which of kind and instrument survive. parseSource separately turns a captured source string into
 * an ExtractedHint.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SmsRules {

    public static final List<SmsRule> rules;

    static {
        final SmsRules smsRules = new SmsRules();
        // Mask 7 clears both kind and instrument, so every mask-7 rule ends up with
        // SmsRuleExtractor(10, null, null) whatever was passed in.
        SmsRule smsRule1 = createParser("", "", "", createDefaultRule(smsRules, null, null, 7));
        // Built directly with code 13 and no kind or instrument, so createDefaultRule and its mask
        // play no part.
        SmsRule smsRule2 = createParser("", "", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule3 = createParser("", "", "", createDefaultRule(smsRules, null, null, 7));
        // Mask 5 keeps the kind because 5 & 2 is 0, but drops the instrument because 5 & 4 is 4,
        // giving an extractor with code 10, NEFT and a null instrument.
        SmsRule smsRule4 = createParser("", "", "", createDefaultRule(smsRules, PaymentKind.NEFT, null, 5));
        SmsRule smsRule5 = createParser("", "", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule6 = createParser("hdfc_money_transfer", "", "", createDefaultRule(smsRules, null, null, 7));
        // The amount part allows an optional rs, inr or ₹ prefix, commas and decimals; in 'payment
        // successful! rs 1,250.50 from a/c xx12 to acme store via upi' group 1 captures 'acme
        // store'.
        SmsRule smsRule7 = createParser("hdfc_payment_successful", "", "payment successful!\\s*(?:rs\\.?|inr\\.?|₹)?\\s?\\*?[\\d,]+(?:\\.\\d+)?\\s+from a/c\\s+\\S+\\s+to\\s+(.+?)\\s+via", createDefaultRule(smsRules, PaymentKind.NETBANKING, null, 5));
        SmsRule smsRule8 = createParser("", "", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule9 = createParser("icici_idfc_debit", "icici idfc idbi", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule10 = createParser("kotak_sent", "kotak", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule11 = createParser("kotak_received", "kotak", "", new SmsRuleExtractor(13, null, null));
        // In 'debited a/c xx1 and credited to book shop via upi' the lazy group captures 'book
        // shop'.
        SmsRule smsRule12 = createParser("boi_debit", "", "debited a/c\\s?\\S+\\s+and credited to\\s+(.+?)\\s+via upi", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule13 = createParser("indian_sent", "indian", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule14 = createParser("canara_dr", "canara", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule15 = createParser("iob_payee", "", "debited for payee\\s+(.+?)\\s+for\\s+rs", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule16 = createParser("iob_credit", "", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule17 = createParser("", "", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule18 = createParser("", "", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule19 = createParser("equitas_debit", "equitas", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule20 = createParser("equitas_credit", "equitas", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule21 = createParser("jana_debit", "jana", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule22 = createParser("jana_credit", "jana", "", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule23 = createParser("suryoday", "suryoday", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule24 = createParser("slice_sent", "slice", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule25 = createParser("slice_received", "slice", "received in slice a/c\\s+\\S+\\s+on\\s+\\S+\\s+from\\s+(.+?)\\s+via upi", new SmsRuleExtractor(13, null, null));
        SmsRule smsRule26 = createParser("yes_card_upi", "yes", "", createDefaultRule(smsRules, PaymentKind.UPI, null, 5));
        SmsRule smsRule27 = createParser("federal_vpa", "federal fi", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule28 = createParser("karnataka", "karnataka", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule29 = createParser("", "", "a/c linked to\\s+(\\S+)\\s+is credited", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule30 = createParser("dhanlaxmi", "dhanlaxmi", "", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule31 = createParser("airtel_autopay", "airtelpb", "upi autopay\\s+\\S+\\s+for\\s+(.+?)\\s+debited", createDefaultRule(smsRules, PaymentKind.AUTOPAY, null, 5));
        // Shared by the card rules below; with mask 1 neither tested bit is set, so both CARD and
        // CREDIT_CARD are kept.
        PaymentKind cardKind = PaymentKind.CARD;
        Instrument creditCard = Instrument.CREDIT_CARD;
        SmsRule smsRule32 = createParser("amex", "amex", "", createDefaultRule(smsRules, cardKind, creditCard, 1));
        SmsRule smsRule33 = createParser("onecard", "onecard", "", createDefaultRule(smsRules, cardKind, creditCard, 1));
        PaymentKind walletKind = PaymentKind.WALLET;
        Instrument wallet = Instrument.WALLET;
        // In 'spent from pluxee card at cafe one.' group 1 captures 'cafe one', ending at the
        // first period that follows.
        SmsRule smsRule34 = createParser("pluxee", "pluxee", "spent from pluxee.+?\\s+at\\s+(.+?)\\s?\\.", createDefaultRule(smsRules, walletKind, wallet, 1));
        SmsRule smsRule35 = createParser("bob_transfer", "", "transferred from a/c\\s+\\S+\\s+to:\\s*(.+?)\\.\\s+total", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule36 = createParser("", "", "is paid from hsbc account\\s+\\S+\\s+to\\s+(.+?)\\s+on", createDefaultRule(smsRules, null, null, 7));
        SmsRule smsRule37 = createParser("scapia", "scapia", "", createDefaultRule(smsRules, cardKind, creditCard, 1));
        SmsRule smsRule38 = createParser("phonepe_gift", "phonepe", "paid\\s+(?:rs\\.?|inr\\.?|₹)?\\s?\\*?[\\d,]+(?:\\.\\d+)?\\s+via phonepe gift card to\\s+(.+?)\\s+on", createDefaultRule(smsRules, walletKind, wallet, 1));
        SmsRule smsRule39 = createParser("famapp_paid", "famapp", "", createDefaultRule(smsRules, walletKind, wallet, 1));
        SmsRule smsRule40 = createParser("famapp_received", "famapp", "", new SmsRuleExtractor(13, null, null));
        // The only rule whose extractor uses code 12.
        SmsRule smsRule41 = createParser("indusind_vpa", "indusind", "", new SmsRuleExtractor(12, null, null));
		// The lazy group stops at the first whole word on, via, using or ref, since a word
		// boundary must follow it: 'paid to city onlinestore via upi' captures 'city onlinestore',
		// because the 'on' inside 'onlinestore' has no boundary after it.
		SmsRule smsRule42 = createParser("generic_paid_to", "", "\\bpaid to\\s+(.+?)\\s+(?:on|via|using|ref)\\b", createDefaultRule(smsRules, null, null, 7));

		// Keeps all 42 rules in declaration order, ending with generic_paid_to.
		rules = CollectionUtils.listOf(new SmsRule[]{
                smsRule1, smsRule2, smsRule3, smsRule4, smsRule5, smsRule6, smsRule7, smsRule8, smsRule9, smsRule10,
                smsRule11, smsRule12, smsRule13, smsRule14, smsRule15, smsRule16, smsRule17, smsRule18, smsRule19, smsRule20,
				smsRule21, smsRule22, smsRule23, smsRule24, smsRule25, smsRule26, smsRule27, smsRule28, smsRule29, smsRule30,
				smsRule31, smsRule32, smsRule33, smsRule34, smsRule35, smsRule36, smsRule37, smsRule38, smsRule39, smsRule40,
				smsRule41, smsRule42
        });
    }

    /**
     * Converts the raw keyword and regex strings into a keyword set and a RegexPattern with flag 0
     * before building the SmsRule.
     */
    public static SmsRule createParser(String parserName, String keywords, String regex, CommandHandler defaultRule) {
        // Split with an empty delimiter array; zero-length pieces are dropped below, and the set
        // then collapses repeated keywords into one entry.
        Iterable parts = StringUtils.split(keywords, new char[]{});
        ArrayList nonEmptyParts = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmptyParts.add(part);
            }
        }
        Set keySet = CollectionUtils.toSet(nonEmptyParts);
        RegexPattern pattern = new RegexPattern(regex, 0);
        return new SmsRule(parserName, keySet, pattern, defaultRule);
    }

    // Bit 2 of the mask drops the payment kind, bit 4 drops the instrument.
    public static SmsRuleExtractor createDefaultRule(SmsRules smsRules, PaymentKind paymentKind, Instrument instrument, int mask) {
        // Only bits 2 and 4 are tested; bit 1, which is set in every mask used here (1, 5 and 7),
        // changes nothing.
        if ((mask & 2) != 0) {
            paymentKind = null;
        }
        if ((mask & 4) != 0) {
            instrument = null;
        }
        // Whatever the mask, the extractor code is 10, unlike the directly built entries that use
        // 12 or 13.
        return new SmsRuleExtractor(10, paymentKind, instrument);
    }


    /**
     * Fills at most one of the hint's two name slots and tags the outcome with 6, 2 or 4, passing
     * direction, kind and instrument through unchanged.
     */
    public static ExtractedHint parseSource(PaymentDirection paymentDirection, String str, PaymentKind paymentKind, Instrument instrument) {
        // A null source gives code 6 with both name slots null.
        if (str == null) {
            return new ExtractedHint(paymentDirection, null, null, paymentKind, instrument, 6);
        }
        MatchResult match = RegexPattern.find(PayeeNames.pattern, str);
        // Only a match starting at index 0 counts: if PayeeNames.pattern first matches at index 3,
        // range().first is 3 and the text falls through to extractName; a match at 0 is normalised
        // into the third slot with code 2.
        if (match != null && match.range().first == 0) {
            return new ExtractedHint(paymentDirection, null, PayeeNames.normalize(match.matcher.group()), paymentKind, instrument, 2);
        }
        // Any other non-null text has its extracted name placed in the second slot with code 4.
        return new ExtractedHint(paymentDirection, PayeeNames.extractName(str), null, paymentKind, instrument, 4);
    }
}
