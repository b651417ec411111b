/*
 * Runs a loopback SOCKS5 server that forwards each client to one remote server over an encrypted
 * stream. listen accepts sockets and hands each one to handleClient on the cached pool.
 * handleClient reads the greeting and request, then passes the socket to handleConnection for
 * CONNECT or to handleUdpAssociate for UDP ASSOCIATE. Each TCP direction is pumped by its own task
 * through a ByteTransformer. Every socket opened goes into a shared set, which stop closes.
 */
package unnamed

import java.io.Closeable
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

/** Turns each chunk of a stream into the bytes to send on (an encryptor or a decryptor). */
fun interface ByteTransformer {
    /**
     * Called once per chunk, in stream order. A transformer keeps its cipher state between calls,
     * so chunks must not be reordered or shared between streams.
     */
    fun transform(buffer: ByteArray, offset: Int, length: Int): ByteArray
}

/**
 * The local SOCKS5 server (127.0.0.1:18965) that tun2socks connects to. Each CONNECT becomes a stream
 * to the chosen server encrypted as the profile's method and password say (a shadowsocks stream: the
 * key from the password by EVP_BytesToKey, a random IV first, then the target address and the data);
 * each UDP ASSOCIATE relays datagrams, each encrypted with its own IV. Outbound sockets are protected
 * from the VPN by the service's callbacks.
 */
class EncryptedProxyServer(
    val host: String,
    val port: Int,
    val password: String,
    private val protectTcp: (Any) -> Boolean,
    private val protectUdp: (Any) -> Boolean,
    val method: String = "aes-256-cfb",
) {
    /**
     * listen keeps accepting only while this is true, and this class never sets it to true, so the
     * caller must set it before calling listen.
     */
    val running = AtomicBoolean(false)
    @Volatile var serverSocket: ServerSocket? = null
    val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Every socket opened for a client, so that stop can close them all.
     */
    private val open = ConcurrentHashMap.newKeySet<Closeable>()
    /**
     * Derived once at construction, so an unsupported method throws here, before any socket is
     * opened.
     */
    private val key = deriveKey(password, keyLength(method))

    /** Accepts clients until stopped. */
    fun listen() {
        try {
            val serverSocket = ServerSocket()
            serverSocket.reuseAddress = true
            serverSocket.bind(InetSocketAddress(InetAddress.getByName(""), 18965))
            this.serverSocket = serverSocket
            Timber.tag("SsLocal").d("Listener bound 127.0.0.1:18965")
            while (running.get()) {
                val client = try {
                    // When accept fails, as it does once stop closes the server socket, listen
                    // ends quietly.
                    serverSocket.accept()
                } catch (e: Exception) {
                    return
                }
                // Each client runs on its own pool thread, so a slow client doesn't hold up
                // accepting.
                executor.execute { handleClient(client) }
            }
        } catch (e: Exception) {
            Timber.tag("SsLocal").d("listener died: " + e.message)
        }
    }

    /** The SOCKS5 greeting and request of one client. */
    fun handleClient(socket: Socket) {
        open += socket
        fun closeSocket() {
            try {
                socket.close()
            } catch (e: Exception) {
                // Closing is best effort.
            }
        }

        try {
            socket.setTcpNoDelay(true)
            val inputStream = socket.getInputStream()
            val outputStream = socket.getOutputStream()

            val version = inputStream.read()
            // Only SOCKS version 5 is served; anything else, including end of stream (-1), closes
            // the socket at once.
            if (version != 5) {
                closeSocket()
                return
            }

            val nmethods = inputStream.read()
            if (nmethods < 0) {
                closeSocket()
                return
            }
            val methods = ByteArray(nmethods)
            // The offered methods are read and ignored; the reply always picks method 0, no
            // authentication.
            readFully(inputStream, methods)

            outputStream.write(byteArrayOf(5, 0))
            outputStream.flush()

            val header = ByteArray(4)
            // The header is VER CMD RSV ATYP; only the command and the address type are used.
            readFully(inputStream, header)

            val cmd = header[1].toInt() and 0xFF
            val atyp = header[3].toInt() and 0xFF

            // Only the raw bytes are kept, so the server receives the address exactly as the
            // client sent it; a domain keeps its length byte.
            val address = readAddress(
                inputStream,
                atyp
            ).second
            val portBytes = ByteArray(2)
            readFully(inputStream, portBytes)
            // The port is big-endian: bytes 0x01 0xBB give 443.
            val port =
                ((portBytes[0].toInt() and 0xFF) shl 8) or (portBytes[1].toInt() and 0xFF)

            // The handlers take over the socket, so it stays open here.
            if (cmd == 1) {
                handleConnection(socket, inputStream, outputStream, atyp, address, port)
                return
            }
            if (cmd == 3) {
                handleUdpAssociate(socket, outputStream)
                return
            }
            // BIND (2) and any other command get reply 7, and then the socket closes.
            sendReply(outputStream, 7)
        } catch (e: Exception) {
            closeSocket()
            return
        }
        closeSocket()
    }

    /**
     * Connects to the configured server, not to the requested address; the requested address
     * travels encrypted at the start of the stream.
     */
    fun handleConnection(client: Socket, input: InputStream, output: OutputStream, atyp: Int, address: ByteArray, port: Int) {
        val remote = Socket()
        open += remote
        try {
            // The socket is protected before it connects; the callback's result is ignored.
            protectTcp(remote)
            remote.connect(InetSocketAddress(host, this.port), 10_000)
            remote.tcpNoDelay = true
        } catch (e: Exception) {
            // A connect that fails or takes longer than 10 s gets reply 5, and both sockets are
            // closed.
            sendReply(output, 5)
            client.close()
            remote.close()
            return
        }
        sendReply(output, 0)
        // A fresh 16-byte IV per connection goes out in the clear, ahead of the encrypted bytes.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val encryptor = stream(method, key, iv, true)
        val remoteOut = remote.getOutputStream()
        val target = byteArrayOf(atyp.toByte()) + address + byteArrayOf((port shr 8).toByte(), port.toByte())
        remoteOut.write(iv + encryptor.transform(target, 0, target.size))
        remoteOut.flush()
        // For client-to-server traffic, the same encryptor continues after the target header, so
        // its state stays in step with the server's.
        executor.execute(StreamPump(input, encryptor, remoteOut, this, client, remote))
        executor.execute {
            try {
                val remoteIn = remote.getInputStream()
                val remoteIv = ByteArray(16)
                // The server's stream begins with its own IV, which is read before the first byte
                // is decrypted.
                readFully(remoteIn, remoteIv)
                StreamPump(remoteIn, stream(method, key, remoteIv, false), output, this, remote, client).run()
            } catch (e: Exception) {
                // Any failure, including the server closing before its IV arrives, closes both
                // sockets.
                client.close()
                remote.close()
            }
        }
    }

    fun handleUdpAssociate(client: Socket, output: OutputStream) {
        // The relay socket is bound to an ephemeral loopback port, and that port is sent back to
        // the client in the reply.
        val local = DatagramSocket(0, InetAddress.getLoopbackAddress())
        val remote = DatagramSocket()
        open += local
        open += remote
        protectUdp(remote)
        val localPort = local.localPort
        output.write(byteArrayOf(5, 0, 0, 1, 127, 0, 0, 1, (localPort shr 8).toByte(), localPort.toByte()))
        output.flush()
        // Set by the sending loop from the latest client datagram; until one arrives, datagrams
        // from the server are dropped.
        var clientAddress: InetSocketAddress? = null
        val server = InetSocketAddress(host, port)
        executor.execute {
            val buffer = ByteArray(65536)
            try {
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    remote.receive(packet)
                    // Each server datagram is an IV followed by cipher text, so a fresh decryptor
                    // is made for every packet.
                    val iv = buffer.copyOfRange(0, 16)
                    val plain = stream(method, key, iv, false).transform(buffer, 16, packet.length - 16)
                    // The three zero bytes are RSV RSV FRAG; the decrypted payload already starts
                    // with ATYP, address and port, which completes the SOCKS5 UDP header.
                    val reply = byteArrayOf(0, 0, 0) + plain
                    clientAddress?.let { local.send(DatagramPacket(reply, reply.size, it)) }
                }
            } catch (e: Exception) {
                local.close()
            }
        }
        executor.execute {
            val buffer = ByteArray(65536)
            try {
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    local.receive(packet)
                    clientAddress = packet.socketAddress as InetSocketAddress
                    // RSV RSV FRAG, then the address and data the server gets; fragments are dropped.
                    if (packet.length < 4 || buffer[2].toInt() != 0) continue
                    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
                    // Offset 3 skips RSV RSV FRAG, so ATYP, address, port and data are sealed
                    // under a new IV for each datagram.
                    val sealed = iv + stream(method, key, iv, true).transform(buffer, 3, packet.length - 3)
                    remote.send(DatagramPacket(sealed, sealed.size, server))
                }
            } catch (e: Exception) {
                remote.close()
            }
        }
        // The association lasts as long as its TCP connection.
        try {
            // Blocks until the client ends or breaks its TCP connection; the two UDP relays keep
            // running in the meantime.
            while (client.getInputStream().read() >= 0) Unit
        } catch (e: Exception) {
        }
        client.close()
        // Closing the datagram sockets makes the blocked receives throw, which ends both relay
        // tasks.
        local.close()
        remote.close()
    }

    /** Stops listening and closes every socket it opened. */
    fun stop() {
        running.set(false)
        try {
            // Closing the server socket makes the blocked accept throw, so listen returns.
            serverSocket?.close()
        } catch (e: Exception) {
        }
        open.forEach {
            try {
                it.close()
            } catch (e: Exception) {
            }
        }
        open.clear()
        // shutdownNow interrupts the pool tasks, and the pool can't be reused afterwards.
        executor.shutdownNow()
    }

    companion object {
        fun readFully(input: InputStream, buffer: ByteArray) {
            var read = 0
            while (read < buffer.size) {
                val n = input.read(buffer, read, buffer.size - read)
                // End of stream before the buffer is full throws instead of leaving a short read.
                if (n < 0) throw EOFException()
                read += n
            }
        }

        /** The address of a SOCKS5 request as (text, bytes as the request holds them: a name keeps its length byte). */
        fun readAddress(input: InputStream, atyp: Int): Pair<String, ByteArray> = when (atyp) {
            // IPv4 keeps its 4 raw bytes; type 4 (IPv6) keeps 16.
            1 -> ByteArray(4).also { readFully(input, it) }.let { InetAddress.getByAddress(it).hostAddress!! to it }
            3 -> {
                val length = input.read()
                if (length < 0) throw EOFException()
                val name = ByteArray(length).also { readFully(input, it) }
                // The name is decoded with the platform charset for the text, while the bytes keep
                // the length prefix.
                String(name) to byteArrayOf(length.toByte()) + name
            }
            4 -> ByteArray(16).also { readFully(input, it) }.let { InetAddress.getByAddress(it).hostAddress!! to it }
            else -> throw IllegalArgumentException("address type $atyp")
        }

        /** A SOCKS5 reply with the code given (0 success, 5 refused, 7 command not supported). */
        fun sendReply(output: OutputStream, code: Int) {
            output.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))
            output.flush()
        }

        /** The key length of aes-128/192/256-cfb or -ctr. */
        fun keyLength(method: String): Int = when (method.substringBefore("-cfb").substringBefore("-ctr")) {
            "aes-128" -> 16
            "aes-192" -> 24
            "aes-256" -> 32
            else -> throw IllegalArgumentException("unsupported method $method")
        }

        /** OpenSSL's EVP_BytesToKey with MD5 and one round, as shadowsocks derives its key from the password. */
        fun deriveKey(password: String, length: Int): ByteArray {
            val md5 = MessageDigest.getInstance("MD5")
            var key = ByteArray(0)
            var last = ByteArray(0)
            while (key.size < length) {
                // Each round hashes the previous digest plus the password: for 32 bytes, D1 =
                // MD5(password), D2 = MD5(D1 + password), and the key is D1 + D2.
                last = md5.digest(last + password.toByteArray())
                key += last
            }
            // The key is cut to length; for aes-192 it keeps D1 and the first half of D2.
            return key.copyOf(length)
        }

        /**
         * The cipher stream of the method, turning each chunk at once, part blocks included: aes-*-ctr as
         * the JCE gives it, aes-*-cfb (CFB128, which the JCE holds back to whole blocks) from AES itself.
         */
        fun stream(method: String, key: ByteArray, iv: ByteArray, encrypt: Boolean): ByteTransformer {
            if (method.endsWith("-ctr")) {
                val ctr = Cipher.getInstance("AES/CTR/NoPadding")
                // CTR decryption is the same operation as encryption, so ENCRYPT_MODE serves both
                // directions.
                ctr.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                return ByteTransformer { b, o, l -> ctr.update(b, o, l) ?: ByteArray(0) }
            }
            // CFB only ever encrypts the register with AES, in both directions; ECB on a single
            // block gives that raw AES block.
            val aes = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
            val register = iv.copyOf()
            var keystream = ByteArray(16)
            var position = 0
            return ByteTransformer { b, o, l ->
                ByteArray(l) { i ->
                    if (position == 0) keystream = aes.doFinal(register)
                    val input = b[o + i]
                    val output = (input.toInt() xor keystream[position].toInt()).toByte()
                    // The register takes the cipher text, whichever way the stream goes.
                    register[position] = if (encrypt) output else input
                    position = (position + 1) % 16
                    output
                }
            }
        }
    }
}
