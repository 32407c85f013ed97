package unnamed;

/**
 * Two-argument block that writes rate, boxed as a Double, under sink in the preferences map it is
 * invoked with.
 */
public final class RateWriteLambda extends rk1 implements q60 {

    public Object scope;

    public final double rate;

    public final PreferenceKey sink;

    @Override
    public Object e(Object object, Object object2) {
        PreferencesMap preferencesMap = (PreferencesMap) object;
        // Each call binds a fresh copy to the map through j, so one instance can be invoked
        // repeatedly.
        RateWriteLambda rateWriteLambda = (RateWriteLambda) j((ql) object2, preferencesMap);
        kq1 unit = kq1.a;
        rateWriteLambda.l(unit);
        return unit;
    }

    @Override
    public ql j(ql continuation, Object object) {
        RateWriteLambda rateWriteLambda = new RateWriteLambda(sink, rate, continuation);
        rateWriteLambda.scope = object;
        return rateWriteLambda;
    }

    @Override
    public Object l(Object object) {
        PreferencesMap preferencesMap = (PreferencesMap) scope;
        nc0.O(object);
        preferencesMap.set(sink, new Double(rate));
        return kq1.a;
    }

    public RateWriteLambda(PreferenceKey key, double d, ql continuation) {
        super(2, continuation);
        this.sink = key;
        this.rate = d;
    }

}
