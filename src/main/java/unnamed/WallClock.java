package unnamed;

/** The device clock as a block: get() is the current time in ms. */
public final class WallClock implements ResultBlock {
    public static final WallClock INSTANCE = new WallClock();

    @Override
    public final Object get() {
        return System.currentTimeMillis();
    }
}
