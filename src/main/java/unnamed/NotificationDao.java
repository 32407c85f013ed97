package unnamed;

/** Where payment apps were in the foreground: UsageSession items that overlap [from, to]. */
public interface NotificationDao {
    /** Knows of no sessions; for dry runs on a throwaway processor. */
    NotificationDao EMPTY = new NotificationDao() {
        public Iterable query(long from, long to) {
            return EmptyLists.INSTANCE;
        }
    };

    Iterable query(long from, long to);
}
