/*
 * Runs a constraints tracker's flow for one piece of work through TrackingStepLambda,
 * FlowTransform and FlowFilter, suspends until FlowTerminals.awaitFirst produces a value, and
 * returns the code of that ConstraintsResult.
 */
package unnamed

object TrackingWorkerUtils {
    val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")

    suspend fun runAndAwait(tracker: ConstraintsTracker, work: TrackedWork): Int {
        val flow = tracker.track(work)
        val step = TrackingStepLambda(work, null, 0)
        val transformed = FlowTransform(flow, step)
        val filtered = FlowFilter(transformed, 0)
        return (FlowTerminals.awaitFirst(filtered) as ConstraintsResult).code
    }
}
