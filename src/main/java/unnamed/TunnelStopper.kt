/*
 * Runs a session's teardown one step at a time. Errors from the native stop and from closing the
 * descriptor are swallowed so the later steps still run, and the last step calls
 * TunnelManager.stopped. SocketProtector turns VpnService.protect into a function that takes
 * either kind of socket.
 */
package unnamed

import android.app.Service
import android.os.ParcelFileDescriptor
import hev.htproxy.TProxyService

/** Tears the TUN connection down off the service's thread: tun2socks, the proxy, the tun descriptor, the service. */
class TunnelStopper(
    private val worker: EncryptedProxyServer?,
    private val fd: ParcelFileDescriptor?,
    private val service: Service,
) : Runnable {
    override fun run() {
        try {
            TProxyService.TProxyStopService()
        } catch (e: Throwable) {
        }
        worker?.stop()
        try {
            fd?.close()
        } catch (e: Exception) {
        }
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
        TunnelManager.stopped()
    }
}

/** Keeps an outbound socket of the proxy out of the VPN: kind 0 for TCP sockets, 1 for UDP ones. */
class SocketProtector(private val service: android.net.VpnService, private val kind: Int) : (Any) -> Boolean {
    /**
     * Any kind other than 0 means UDP; a socket of the other class throws ClassCastException.
     */
    override fun invoke(socket: Any): Boolean =
        if (kind == 0) service.protect(socket as java.net.Socket) else service.protect(socket as java.net.DatagramSocket)
}
