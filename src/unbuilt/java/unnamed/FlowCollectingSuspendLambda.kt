/*
 * A two-argument suspend lambda whose mode is fixed by the constructor used. In mode 1, invoke
 * receives a CoroutineScope, stores it in item and collects parent.upstream into a
 * LatestValueCollector built from that scope. In mode 0, it calls parent.transform with the
 * collector, its captured item and itself as the continuation. Both modes share the label state
 * machine: label 0 starts the work, label 1 rethrows a failure delivered on resumption, and both
 * end by returning Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FlowCollectingSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    var label = 0
    /**
     * 1 for the two-value constructor and 0 for the one that also takes an item.
     */
    val mode: Int
    val parent: LatestTransformFlow
    val collector: ValueCollector
    /**
     * In mode 0 this is the value handed to transform. In mode 1 it is the scope passed to invoke.
     */
    var item: Any? = null

    constructor(parent: LatestTransformFlow, collector: ValueCollector, completion: Continuation<Any?>?) : super(2, completion) {
        mode = 1
        this.parent = parent
        this.collector = collector
    }

    constructor(parent: LatestTransformFlow, collector: ValueCollector, item: Any?, completion: Continuation<Any?>?) : super(2, completion) {
        mode = 0
        this.parent = parent
        this.collector = collector
        this.item = item
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
            when (mode) {
                // Mode 0 ignores the incoming value and carries over its own item.
                0 -> FlowCollectingSuspendLambda(parent, collector, item, completion as Continuation<Any?>)
                else -> FlowCollectingSuspendLambda(parent, collector, completion as Continuation<Any?>).also { it.item = value }
            }

    /**
     * p1 must be a CoroutineScope in both modes, even though mode 0 discards it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as FlowCollectingSuspendLambda)
                    .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            0 -> {
                val coroutineSuspendedInvoke = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        @Suppress("UNCHECKED_CAST")
                        val fn = parent.transform as Function3<Any?, Any?, Any?, Any?>
                        // Set before the call so that a later resumption enters branch 1.
                        label = 1
                        if (fn.invoke(collector, item, this) == coroutineSuspendedInvoke) return coroutineSuspendedInvoke
                    }
                    // Resumed after transform finishes: a failure is rethrown and a success value
                    // is dropped.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                val coroutineSuspendedInvoke = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = item as CoroutineScope
                        // A new ValueRef is made for each invocation and handed to the collector
                        // along with the scope.
                        val scopeCountRef = ValueRef()
                        val transformLatestImpl: OperatorFlow = parent
                        val transformLambda = transformLatestImpl.upstream
                        val mergeCollector = LatestValueCollector(scopeCountRef, scope, transformLatestImpl, collector, 0)
                        label = 1
                        // Collects the upstream flow and resumes this continuation when done
                        val collect: suspend () -> Unit = { transformLambda.collect(mergeCollector) }
                        // If collection completes without suspending, execution falls through to
                        // return Unit directly.
                        if (collect.startCoroutineUninterceptedOrReturn(this) == coroutineSuspendedInvoke) return coroutineSuspendedInvoke
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
