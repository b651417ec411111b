/*
 * A completion handler attached to a child of a finishing job. When that child completes, it looks
 * for the next child to wait on. If there is none, or waiting on it fails, it closes the finishing
 * state's list and looks for a next child once more. Only when that second attempt also finds
 * nothing to wait on does it finalize the job's state and pass the result to afterCompletion.
 */
package unnamed;

public final class SuspendResumeCatch extends CompletionHandlerNode {
    public final JobImpl owner;
    public final FinishingState finishing;
    public final ChildNode child;
    public final Object state;

    public SuspendResumeCatch(JobImpl owner, FinishingState finishing, ChildNode child, Object state) {
        this.owner = owner;
        this.finishing = finishing;
        this.child = child;
        this.state = state;
    }

    @Override
    public final boolean handlesCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable cause) {
        ChildNode waitChild = JobImpl.nextChild(child);
        if (waitChild == null || !owner.tryWaitForChild(finishing, waitChild, state)) {
            finishing.list.close(new SwitchFunction(2), 2);
            ChildNode waitChildAgain = JobImpl.nextChild(child);
            if (waitChildAgain == null || !owner.tryWaitForChild(finishing, waitChildAgain, state)) {
                owner.afterCompletion(owner.finalizeState(finishing, state));
            }
        }
    }
}
