/*
 * Computes a velocity vector one component at a time by passing each component of the end vector,
 * together with the play time, through the decay curve's scaleBy. Duration is read from the
 * curve's scale once, at construction.
 */
package unnamed;

public final class VectorAnimator {

    public final float duration;

    public AnimVector velocityVector;
    public AnimVector startVector;
    public AnimVector targetVector;
    public final FloatDecaySpec curve;

    public VectorAnimator(FloatDecaySpec curve) {
        this.curve = curve;
        this.duration = curve.getScale();
    }

    public final AnimVector interpolateVelocity(long playtime, AnimVector startVec, AnimVector endVec) {
        // Created from startVec on the first call only and then reused, so each call overwrites
        // the vector a previous call returned.
        if (velocityVector == null) {
            this.velocityVector = startVec.newVector();
        }

        // The loop bound comes from velocityVector's size, so endVec must have at least that many
        // components.
        for (int i = 0, n = velocityVector.getSize(); i < n; i++) {
            float component = endVec.get(i);
            float velocityComponent = curve.scaleBy(component, playtime);
            velocityVector.set(velocityComponent, i);
        }

        return velocityVector;
    }
}
