/*
 * Tags each emitted value with this collector's index and sends it to a channel.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class IndexedEmitter(
    val upstream: SendChannel<Any?>,
    val index: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val indexed = IndexedValue(index, value)
        upstream.send(indexed)
        // Lets other coroutines run between sends.
        yield()
    }
}
