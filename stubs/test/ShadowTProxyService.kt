// Stand-in for hev-socks5-tunnel's native tun2socks, a device-level library that can't run here. This
// Robolectric shadow of hev.htproxy.TProxyService loads no library, keeps what it was started with, and
// reports as its totals the bytes that the SOCKS5 client playing tun2socks's part (a test) counted.
package stubs

import hev.htproxy.TProxyService
import java.util.concurrent.atomic.AtomicLongArray
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(TProxyService::class)
class ShadowTProxyService {
    companion object {
        /** The config file and tun descriptor of the running service, or null when stopped. */
        @Volatile
        var started: Pair<String, Int>? = null
        private val totals = AtomicLongArray(4)

        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
        }

        @JvmStatic
        @Implementation
        fun TProxyStartService(configPath: String, fd: Int) {
            started = configPath to fd
        }

        @JvmStatic
        @Implementation
        fun TProxyStopService() {
            started = null
        }

        @JvmStatic
        @Implementation
        fun TProxyGetStats(): LongArray = LongArray(4) { totals[it] }

        /** Counts one packet each way, as tun2socks does for what it sends and receives. */
        fun count(sent: Int, received: Int) {
            totals.incrementAndGet(0)
            totals.addAndGet(1, sent.toLong())
            totals.incrementAndGet(2)
            totals.addAndGet(3, received.toLong())
        }
    }
}
