/*
 * Runs the app's VPN as a foreground service. A start intent with host, port and password builds a
 * tun interface, runs an EncryptedProxyServer worker on a daemon thread, writes a tun2socks config
 * and hands the tun descriptor to TProxyService. A STOP intent, onRevoke and onDestroy all go
 * through stopTunnel, which clears the shared state under lock and passes the old worker and
 * descriptor to a TunnelStopper thread. While the tunnel runs, a daemon thread broadcasts
 * tun2socks byte totals within the package.
 */
package com.briravel.vpn.briravel.ss

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import hev.htproxy.TProxyService
import java.io.File
import timber.log.Timber
import unnamed.EncryptedProxyServer
import unnamed.TunnelStopper
import unnamed.SocketProtector

class BriraVelVpnService : VpnService() {
    companion object {
        /**
         * Process-wide flag read through isRunning. It is set true only after tun2socks starts and
         * is cleared by stopTunnel.
         */
        @Volatile private var running: Boolean = false
        fun isRunning(): Boolean = running
    }

    /**
     * Guards tunFd and tunnelWorker so a start and a stop never interleave their swaps.
     */
    private val lock = Any()
    private var tunFd: ParcelFileDescriptor? = null
    private var tunnelWorker: EncryptedProxyServer? = null
    /**
     * Serves as the monitor thread's loop condition and keeps a second start from launching
     * another monitor. It is volatile because the monitor reads it on its own thread.
     */
    @Volatile private var monitorStarted = false

    private fun buildNotification(): Notification {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chId = "briravel_vpn"
            val channel = NotificationChannel(chId, "BriraVel", NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
            Notification.Builder(this, chId)
                .setContentTitle("BriraVel")
                .setContentText("Đang kết nối")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setOngoing(true)
                .build()
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
                .setContentTitle("BriraVel")
                .setContentText("Đang kết nối")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setOngoing(true)
                .build()
        }
    }

    private fun stopTunnel() {
        synchronized(lock) {
            running = false
            monitorStarted = false
            // The fields are nulled under the lock so a later start finds nothing to close again.
            // The captured copies go to TunnelStopper.
            val fd = tunFd
            val worker = tunnelWorker
            tunFd = null
            tunnelWorker = null
            // Teardown runs off the calling thread
            Thread(TunnelStopper(worker, fd, this)).start()
        }
    }

    /** Broadcasts tun2socks's byte totals every second while the tunnel runs. */
    private fun monitorStats() {
        while (monitorStarted) {
            // Any failure from the native call is swallowed so that one bad poll does not end the
            // loop.
            try {
                val stats = TProxyService.TProxyGetStats()
                // Only indexes 1 and 3 are read, so arrays with fewer than four entries are
                // skipped.
                if (stats != null && stats.size >= 4) {
                    val intent = Intent("com.briravel.vpn.briravel.STATS")
                    intent.setPackage(packageName)
                    intent.putExtra("tx_total", stats[1])
                    intent.putExtra("rx_total", stats[3])
                    sendBroadcast(intent)
                }
            } catch (ignored: Throwable) {
            }
            try {
                Thread.sleep(1000L)
            } catch (interrupted: InterruptedException) {
                // An interrupt ends monitoring at once. Otherwise, a cleared monitorStarted stops
                // the loop after the current sleep, within about a second.
                return
            }
        }
    }

    override fun onDestroy() { stopTunnel(); super.onDestroy() }
    /**
     * This does not call super, so only the tunnel is torn down here.
     */
    override fun onRevoke() { stopTunnel() }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.briravel.vpn.briravel.STOP") {
            stopTunnel(); return START_NOT_STICKY
        }
        // The service enters the foreground before the extras are checked, so even a rejected
        // start meets the foreground-service requirement. API 34 needs an explicit service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
        } else {
            @Suppress("DEPRECATION")
            startForeground(1, buildNotification())
        }
        val host = intent?.getStringExtra("server_host")
        val port = intent?.getIntExtra("server_port", 0) ?: 0
        val pass = intent?.getStringExtra("password")
        if (host.isNullOrEmpty() || port == 0 || pass.isNullOrEmpty()) {
            Timber.tag("BriraVelVpn"); Timber.d("Thiếu host/port/pass -> stop")
            stopForeground(STOP_FOREGROUND_REMOVE); stopSelf(); return START_NOT_STICKY
        }
        synchronized(lock) {
            Timber.tag("BriraVelVpn"); Timber.d("startVpn host=$host port=$port")
            val builder = Builder()
                .setSession("BriraVel")
                .setMtu(8500)
                .addAddress("198.18.0.1", 30)
                .addRoute("0.0.0.0", 0)
                .addDnsServer("1.1.1.1")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setMetered(false)
            }
            // establish returns null when the app has not been prepared for VPN use.
            val fd = builder.establish()
            if (fd == null) {
                Timber.tag("BriraVelVpn"); Timber.d("establish NULL")
                stopForeground(STOP_FOREGROUND_REMOVE); stopSelf(); return START_STICKY
            }
            // A start while the tunnel runs replaces it: the old tun2socks, worker and descriptor go first.
            if (tunFd != null) { TProxyService.TProxyStopService(); tunnelWorker?.stop(); tunFd?.close() }
            tunFd = fd
            // Null lets the system treat its current default network as the underlying one.
            setUnderlyingNetworks(null)
            Timber.tag("BriraVelVpn"); Timber.d("TUN established fd=${fd.fd}")

            val worker = EncryptedProxyServer(host, port, pass,
                                         SocketProtector(this, 0),
                                         SocketProtector(this, 1),
                                         intent.getStringExtra("method") ?: "aes-256-cfb")
            // getAndSet lets listen start at most once per worker.
            if (!worker.running.getAndSet(true)) { val t = Thread(worker::listen); t.isDaemon = true; t.start() }
            tunnelWorker = worker

            val yaml = File(filesDir, "hev.yaml").apply {
                writeText("tunnel:\n  mtu: 8500\n  ipv4: 198.18.0.1\nsocks5:\n  port: 18965\n  address: 127.0.0.1\n  udp: 'udp'")
            }
            // tun2socks receives the raw int descriptor, while tunFd keeps the
            // ParcelFileDescriptor that owns it.
            TProxyService.TProxyStartService(yaml.absolutePath, fd.fd)

            running = true
            if (!monitorStarted) {
                monitorStarted = true
                val t = Thread(::monitorStats); t.isDaemon = true; t.start()
            }
            return START_STICKY
        }
    }
}
