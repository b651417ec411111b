/*
 * Process-wide holders that any thread may use: a lock-free queue of pending entries, a concurrent
 * map snapshot, and a state flow whose value is a whole map.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.flow.MutableStateFlow

/** Pending entries and the snapshot that KeyFetcher.republishStats republishes. */
object StatsBuffer {
    val pending = ConcurrentLinkedQueue<Any>()
    val snapshot = ConcurrentHashMap<String?, Int?>()
    val flow = MutableStateFlow<Map<String?, Int?>>(emptyMap())
}
