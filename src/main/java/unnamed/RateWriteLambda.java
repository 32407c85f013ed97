/*
 * Suspend lambda that writes one fixed double rate under one preference key into a PreferencesMap.
 * invoke binds a copy to the map through createInstance and runs it at once; invokeSuspend checks
 * the incoming result, then stores the rate.
 */
package unnamed;

public final class RateWriteLambda extends SuspendLambda implements Function2 {

    public Object scope;

    public final double rate;

    public final PreferenceKey sink;

    @Override
    public Object invoke(Object object, Object object2) {
        PreferencesMap preferencesMap = (PreferencesMap) object;
        // Each call binds a fresh copy to the map through createInstance, so one instance can be invoked
        // repeatedly.
        RateWriteLambda rateWriteLambda = (RateWriteLambda) createInstance((Continuation) object2, preferencesMap);
        Unit unit = Unit.INSTANCE;
        rateWriteLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation createInstance(Continuation continuation, Object object) {
        RateWriteLambda rateWriteLambda = new RateWriteLambda(sink, rate, continuation);
        // invokeSuspend reads its map from scope, so only instances bound here have a map to write
        // to.
        rateWriteLambda.scope = object;
        return rateWriteLambda;
    }

    @Override
    public Object invokeSuspend(Object object) {
        PreferencesMap preferencesMap = (PreferencesMap) scope;
        // A failed result is rethrown here, before the rate is written.
        ResultChecks.throwOnFailure(object);
        preferencesMap.set(sink, new Double(rate));
        return Unit.INSTANCE;
    }

    public RateWriteLambda(PreferenceKey key, double d, Continuation continuation) {
        super(2, continuation);
        this.sink = key;
        this.rate = d;
    }

}
