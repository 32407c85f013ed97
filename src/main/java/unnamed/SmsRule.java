package unnamed;

import java.util.Set;

// A bank-specific SMS rule: for the banks named (all banks when empty), a match of regex is read by extractor.
public final class SmsRule {
    public final String name;
    public final Set banks;
    public final RegexPattern regex;
    public final CommandHandler extractor;

    public SmsRule(String name, Set banks, RegexPattern regex, CommandHandler extractor) {
        this.name = name;
        this.banks = banks;
        this.regex = regex;
        this.extractor = extractor;
    }
}
