package unnamed;

// Reads the payee captured by an SmsRule's group 1 into an ExtractedHint. Kind 10: a debit rule with an
// optional method and instrument; 12: a UPI debit to a UPI id; 13: a credit. Null when the rule captured nothing.
public final class SmsRuleExtractor implements CommandHandler {
    public final int kind;
    public final PaymentKind method;
    public final Instrument instrument;

    public SmsRuleExtractor(int kind, PaymentKind method, Instrument instrument) {
        this.kind = kind;
        this.method = method;
        this.instrument = instrument;
    }

    @Override
    public Object invoke(Object arg) {
        MatchResult match = (MatchResult) arg;
        if (match.groups.size() < 2 || match.groups.get(1) == null || match.groups.get(1).value.trim().isEmpty()) {
            return null;
        }
        String captured = match.groups.get(1).value.trim();
        switch (kind) {
            case 12:
                return SmsRules.parseSource(PaymentDirection.DEBIT, captured, PaymentKind.UPI, null);
            case 13:
                return SmsRules.parseSource(PaymentDirection.CREDIT, captured, null, null);
            default:
                return SmsRules.parseSource(PaymentDirection.DEBIT, captured, method, instrument);
        }
    }
}
