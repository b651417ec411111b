package unnamed;

/**
 * Stores the state of the task.
 */
public final class TaskState extends ProgressState {

    public final int stateIndex;

    /**
     * Constructor.
     *
     * @param stateIndex 0 for IN_PROGRESS, any other value for SUCCESS.
     */
    public TaskState(int stateIndex) {
        super();
        this.stateIndex = stateIndex;
    }

    @Override
    public final String toString() {
        // Any non-zero index, for example 2, prints SUCCESS.
        return stateIndex != 0 ? "SUCCESS" : "IN_PROGRESS";
    }
}
