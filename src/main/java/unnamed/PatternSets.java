package unnamed;

import java.util.List;

// The exclusion wording of bank SMS, tried in order by SmsClassifier.buildResult.
public final class PatternSets {
    public static final RegexPattern negationPattern = new RegexPattern("\\b(?:not|never|no|cannot|can't|couldn't|won't|unable to|failed to)\\b", 0);
    public static final RegexPattern successCuePattern = new RegexPattern("\\b(?:successful(?:ly)?|success|completed|processed)\\b", 0);
    public static final RegexPattern transactionCuePattern = new RegexPattern("\\b(?:debited|credited|spent|paid|sent|received|withdrawn|transferred|deducted|deposited)\\b", 0);

    // Total or minimum due, as CardMessageParser anchors them.
    static final String DUE = "\\b(?:total|min(?:imum)?\\.?|amount|amt\\.?) due\\b|\\btotal outstanding\\b|\\bminimum payment\\b|\\bmad\\b";

    // Matched within the transaction clause (anywhere when there is none).
    public static final List exclusionRules = CollectionUtils.listOf(new Family[]{
            new Family("\\b(?:otp|one[ -]time password|verification code)\\b", ExclusionCause.OTP, false),
            new Family("\\bhas requested\\b|\\brequested (?:money|a payment|rs|inr|\u20b9)|\\bcollect request\\b|\\bpayment request\\b|\\bis requesting\\b", ExclusionCause.COLLECT_REQUEST, false),
            new Family("\\b(?:e-?mandate|mandate|autopay|standing instruction)\\b.{0,40}\\b(?:created|registered|set ?up|activated|approved)\\b", ExclusionCause.MANDATE_CREATED, false),
            new Family("\\b(?:will be|to be|scheduled to be|due to be)\\s+(?:auto-?)?(?:debited|deducted|processed|presented)\\b", ExclusionCause.SCHEDULED, false),
            new Family("\\binsufficient (?:funds|balance)\\b", ExclusionCause.INSUFFICIENT_FUNDS, false),
            new Family("\\b(?:declined|rejected|denied)\\b", ExclusionCause.DECLINED, false),
            new Family("\\b(?:failed|unsuccessful|not successful|could not be processed)\\b", ExclusionCause.FAILED, false),
            // Card messages (CardMessageParser's cues: EMI first, then statement, then dues) before the reminder
            // wording they carry; an exclusion hit of these three gets the card parser's facts.
            new Family("\\bconverted (?:in)?to (?:an |easy )?emis?\\b", ExclusionCause.EMI_CONVERSION, true),
            new Family("\\b(?:statement|generated)\\b(?=[\\s\\S]*(?:" + DUE + "))", ExclusionCause.STATEMENT, true),
            new Family(DUE, ExclusionCause.BILL_DUE, true),
            new Family("\\b(?:is due|due on|due date|pay by|overdue|reminder)\\b", ExclusionCause.PAYMENT_REMINDER, true)
    });

    // Matched near the amount when no exclusion rule hit; BALANCE_ONLY only when there is no clause.
    public static final List fallbackRules = CollectionUtils.listOf(new Family[]{
            new Family("\\b(?:avl|avbl|available|clear|clr)?\\.?\\s*bal(?:ance)?\\b", ExclusionCause.BALANCE_ONLY, false),
            new Family("\\bcash ?back\\b", ExclusionCause.CASHBACK, false),
            new Family("\\breward points?\\b|\\bcoins?\\b", ExclusionCause.REWARD, false),
            new Family("\\bloan\\b|\\bpre-?approved\\b|\\beligible for\\b", ExclusionCause.LOAN_OFFER, false),
            new Family("\\boffer\\b|\\bvoucher\\b|\\bcoupon\\b|\\bwin\\b|\\breward\\b|\\bpoints\\b", ExclusionCause.PROMO, false)
    });
}
