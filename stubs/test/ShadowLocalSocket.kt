// Stand-in for Android's local (unix) sockets, which Robolectric does not run: BriravelVpnService serves
// the OpenVPN daemon's management interface on one. These shadows of LocalSocket and LocalServerSocket
// bind and accept real unix-domain sockets of this machine (java.nio), so the daemon stand-in can
// connect to the path the config names (a link to a shorter one). Descriptors are not passed (no tun
// exists here).
package stubs

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.file.Files
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

@Implements(LocalSocket::class)
class ShadowLocalSocket {
    private val descriptor = FileDescriptor()
    private var server: ServerSocketChannel? = null
    var channel: SocketChannel? = null

    @Implementation
    fun __constructor__() {
    }

    /** Binds a short path (a socket path has at most 108 bytes) and links the path asked for to it. */
    @Implementation
    fun bind(address: LocalSocketAddress) {
        val short = File(System.getProperty("java.io.tmpdir"), "mgmt-" + Integer.toHexString(address.name.hashCode()))
        short.delete()
        File(address.name).delete()
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(short.path))
        Files.createSymbolicLink(File(address.name).toPath(), short.toPath())
        bound[descriptor] = server!!
    }

    @Implementation
    fun isBound() = server != null

    @Implementation
    fun getFileDescriptor() = descriptor

    // Straight on the channel: java.nio's own stream wrappers share one lock, so a blocked read
    // would hold up every write.
    @Implementation
    fun getInputStream(): InputStream = object : InputStream() {
        override fun read(): Int = ByteArray(1).let { if (read(it, 0, 1) < 0) -1 else it[0].toInt() and 0xFF }

        override fun read(b: ByteArray, off: Int, len: Int): Int = closedAsAndroid { channel!!.read(ByteBuffer.wrap(b, off, len)) }
    }

    @Implementation
    fun getOutputStream(): OutputStream = object : OutputStream() {
        override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

        override fun write(b: ByteArray, off: Int, len: Int) {
            val buffer = ByteBuffer.wrap(b, off, len)
            closedAsAndroid { while (buffer.hasRemaining()) channel!!.write(buffer) }
        }
    }

    @Implementation
    fun getAncillaryFileDescriptors(): Array<FileDescriptor>? = null

    @Implementation
    fun setFileDescriptorsForSend(fds: Array<FileDescriptor>?) {
    }

    @Implementation
    fun close() {
        channel?.close()
        server?.close()
    }

    // Android's LocalSocket reports use after close as "socket closed"; java.nio's channel gives no message.
    private fun <T> closedAsAndroid(block: () -> T): T =
        try { block() } catch (e: ClosedChannelException) { throw IOException("socket closed") }

    companion object {
        val bound = ConcurrentHashMap<FileDescriptor, ServerSocketChannel>()
    }
}

@Implements(LocalServerSocket::class)
class ShadowLocalServerSocket {
    private lateinit var server: ServerSocketChannel

    @Implementation
    fun __constructor__(fd: FileDescriptor) {
        server = ShadowLocalSocket.bound.getValue(fd)
    }

    @Implementation
    fun accept(): LocalSocket {
        val socket = LocalSocket()
        Shadow.extract<ShadowLocalSocket>(socket).channel = server.accept()
        return socket
    }

    @Implementation
    fun close() {
        server.close()
    }
}
