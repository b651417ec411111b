package unnamed;

public interface Scrollable {
    /**
     * Both directions default to true, so implementers only override the limited ones.
     */
    default boolean getCanScrollBackward() {
        return true;
    }

    default boolean getCanScrollForward() {
        return true;
    }

    float dispatchRawDelta(float f);

    boolean isScrollInProgress();

    Object scroll(MutatePriority mutatePriority, ComposeFunction2 composeFunction2, Continuation continuation);
}
