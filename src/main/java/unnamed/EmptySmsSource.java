package unnamed;

import java.util.List;

/** An SMS source with no messages, for the throwaway processor of an inbox scan. */
public final class EmptySmsSource implements SmsSource {
    public static final EmptySmsSource INSTANCE = new EmptySmsSource();

    private EmptySmsSource() {
    }

    @Override
    public List findFromSender(String sender, long from, long to) {
        return EmptyLists.INSTANCE;
    }
}
