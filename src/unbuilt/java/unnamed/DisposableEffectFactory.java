/*
 * One-argument callback over an ObservedState whose behaviour is chosen by the mode given at
 * construction.
 */
package unnamed;

public final class DisposableEffectFactory extends Lambda implements Callback {
    public final int mode;
    public final ObservedState state;

    public DisposableEffectFactory(ObservedState state, int mode) {
        super(1);
        this.mode = mode;
        this.state = state;
    }

    /**
     * Mode 0 returns true when the argument differs from the state's current value; mode 1 wraps
     * the state in a StateEffectResult tagged 0, and any other mode tags it 1.
     */
    @Override
    public final Object invoke(Object arg) {
        ObservedState state = this.state;
        switch (this.mode) {
            case 0:
                return !Intrinsics.areEqual(arg, state.valueState.getValue());
            case 1:
                return new StateEffectResult(state, 0);
            default:
                return new StateEffectResult(state, 1);
        }
    }

}
