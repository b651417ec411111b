package unnamed;

public final class SuspendResumeCatch extends CompletionHandlerNode {
    public final JobImpl owner;
    public final FinishingState continuation;
    public final ChildNode result;
    public final Object state;

    public SuspendResumeCatch(JobImpl owner, FinishingState continuation, ChildNode result, Object state) {
        this.owner = owner;
        this.continuation = continuation;
        this.result = result;
        this.state = state;
    }

    @Override
    public final boolean handlesCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable cause) {
        ChildNode extracted = JobImpl.nextChild(result);
        if (extracted == null || !owner.tryWaitForChild(continuation, extracted, state)) {
            continuation.list.close(new SwitchFunction(2), 2);
            ChildNode extracted2 = JobImpl.nextChild(result);
            if (extracted2 == null || !owner.tryWaitForChild(continuation, extracted2, state)) {
                owner.afterCompletion(owner.finalizeState(continuation, state));
            }
        }
    }
}
