package unnamed

import kotlinx.coroutines.flow.FlowCollector

class IndexedEmitter(
    val upstream: UpstreamFlow,
    val index: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each value is paired with this collector's index before going upstream.
        val indexed = IndexedValue(index, value)
        upstream.send(indexed)
        FlowSinkDelay.pause()
    }
}
