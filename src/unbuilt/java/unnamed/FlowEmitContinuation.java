/*
 * When resumed, this continuation stores the result and sets the sign bit of label, keeping its
 * lower bits. It then calls the collector's emit again, with null and itself.
 */
package unnamed;

public final class FlowEmitContinuation extends ContinuationImpl {

    public final FlowCollector collector;
    public Object lastResult;
    public int label;

    public FlowEmitContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
