/*
 * Suspending one-argument callback that recomputes a ProfileLoader value from newValue and stores
 * the result in two state holders.
 */
package unnamed;

public final class ValueUpdateCoroutine extends SuspendLambda implements Callback {
    public final ProfileLoader loader;
    public final Object newValue;

    public ValueUpdateCoroutine(ProfileLoader profileLoader, Object obj, Continuation continuation) {
        super(1, continuation);
        this.loader = profileLoader;

        this.newValue = obj;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ValueUpdateCoroutine(this.loader, this.newValue, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each call builds a fresh copy bound to the given continuation and starts it with Unit.
        return ((ValueUpdateCoroutine) create((Continuation) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ProfileLoader profileLoader = this.loader;
        // prepare runs before computeValue. The result is then written to target.valueState and
        // then to currentValue, so both hold the same object.
        ProfileLoader.prepare(profileLoader);
        Object computed = ProfileLoader.computeValue(profileLoader, this.newValue);
        profileLoader.target.valueState.setValue(computed);
        profileLoader.currentValue.setValue(computed);
        return UnitValue.INSTANCE;
    }
}
