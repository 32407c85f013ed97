package unnamed;

/** A change to the payment settings, applied through SettingsHolder.update. */
public final class SettingsUpdate implements CommandHandler {
    public final int kind;

    public SettingsUpdate(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        JustPaidConfig settings = (JustPaidConfig) arg;
        switch (kind) {
            case 28:
                // "Don't ask again" on the bank app hint: trouble hints off, the rest kept.
                return JustPaidConfig.copy(settings, null, 0xFFFF);
            default:
                return settings;
        }
    }
}
