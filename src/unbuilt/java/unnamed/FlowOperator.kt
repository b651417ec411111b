/*
 * A single Flow class acts as one of several operators, selected by a kind that is fixed at
 * construction. collect branches on that kind and casts upstream and transform to the types that
 * branch expects. The two specialised constructors fix the kind at 4 for a per-value action or 5
 * for an array of flows with a combine transform, and the general constructor accepts any kind.
 * Kinds 0 and 1 get the upstream failure from FlowInternals.catchFailure as a Throwable or null,
 * and null means collection finished normally.
 */
package unnamed

/**
 * Flow operator whose behaviour is chosen by [kind]: 0 hands an upstream failure to a handler,
 * 1 re-collects the upstream while the predicate accepts the failure and its attempt count,
 * 3 collects until the collector aborts with its own exception, 5 combines several flows.
 */
class FlowOperator : Flow {
    @JvmField
    val kind: Int

    @JvmField
    val upstream: Any

    @JvmField
    val transform: Any?

    constructor(upstream: Flow, transform: Any?, kind: Int) {
        this.kind = kind
        this.upstream = upstream
        this.transform = transform
    }

    constructor(upstream: Flow, action: suspend (Any?) -> Unit) {
        // Kind 4 stores the action, and collect pairs it with the downstream collector inside a
        // FlowAbortable.
        kind = 4
        this.upstream = upstream
        transform = action as SuspendLambda
    }

    constructor(flows: Array<Flow>, transform: CombineTransform) {
        kind = 5
        upstream = flows
        this.transform = transform as SuspendLambda
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            0 -> {
                val cause = FlowInternals.catchFailure(upstream as Flow, collector)
                // A null cause means the upstream completed without failing, so the handler is not
                // called.
                if (cause != null) {
                    val handler = transform as suspend (FlowCollector, Throwable) -> Unit
                    handler(collector, cause)
                }
            }
            1 -> {
                // attempt starts at 0, so the predicate sees 0 for the first failure, 1 for the
                // second, and so on.
                var attempt = 0L
                var shallRetry = true
                while (shallRetry) {
                    // The flag is cleared before each pass, so a pass that ends without failure
                    // stops the loop.
                    shallRetry = false
                    val cause = FlowInternals.catchFailure(upstream as Flow, collector)
                    if (cause != null) {
                        val predicate = transform as suspend (FlowCollector, Throwable, Long) -> Boolean
                        if (predicate(collector, cause, attempt)) {
                            shallRetry = true
                            attempt++
                        } else {
                            // Once the predicate refuses, the latest failure is thrown on to the
                            // caller and no further attempt is made.
                            throw cause
                        }
                    }
                }
            }
            2 -> {
                // Each collect call creates its own flag and shares it with the StateCollector.
                val ref = BooleanRef()
                (upstream as CollectableSource).collect(StateCollector(ref, collector, transform as SwitchingCoroutine))
            }
            3 -> {
                val abortable = FlowAbortable(0, transform as suspend (Any?) -> Boolean, collector)
                try {
                    (upstream as Flow).collect(abortable)
                } catch (e: FlowAbortedException) {
                    // Only the abort raised by this call's own abortable is swallowed, and an
                    // abort belonging to any other collector propagates.
                    if (e.owner !== abortable) {
                        throw e
                    }
                }
            }
            4 -> {
                (upstream as Flow).collect(FlowAbortable(collector, transform as suspend (Any?) -> Unit))
            }
            5 -> {
                val flows = upstream as Array<Flow>
                val combiner = CombineLambda(null, transform as CombineTransform)
                // The flows array is passed to combineFlows unchanged, together with the wrapped
                // transform and the array factory.
                FlowInternals.combineFlows(collector, NullArrayFactory.INSTANCE, combiner, flows)
            }
            else -> {
                (upstream as Flow).collect(FlowAbortable(collector, transform as SettingsUpdateHandler))
            }
        }
    }
}
