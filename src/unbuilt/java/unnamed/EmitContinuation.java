/*
 * A continuation frame for the collector's emit: invokeSuspend stores the resumed result, sets the
 * sign bit of label, and calls emit again with this frame as its continuation.
 */
package unnamed;

public final class EmitContinuation extends ContinuationFrame {
   public Object result;
   public int label;
   public final DistinctUntilChangedCollector collector;

   public EmitContinuation(DistinctUntilChangedCollector collector, Resumable completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
