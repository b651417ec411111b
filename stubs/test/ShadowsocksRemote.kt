// Stand-in for a TUN (shadowsocks) server, an outside server that can't be had here: on a 127.0.0.1
// socket it reads the client's IV, decrypts the stream (aes-*-cfb, CFB128, with the key derived from the
// server's password by EVP_BytesToKey), connects to the target that the stream names and relays both
// ways, its own answers encrypted after an IV of its own. AccountApiStub runs one on each TUN server
// that answers.
package stubs

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

class ShadowsocksRemote(private val server: ServerSocket, password: String, method: String) {
    private val key = run {
        val length = method.removePrefix("aes-").take(3).toInt() / 8
        var derived = ByteArray(0)
        var block = ByteArray(0)
        while (derived.size < length) {
            block = MessageDigest.getInstance("MD5").digest(block + password.toByteArray())
            derived += block
        }
        derived.copyOf(length)
    }

    init {
        thread(isDaemon = true) {
            while (true) {
                val client = server.accept()
                thread(isDaemon = true) { runCatching { relay(client) }; client.close() }
            }
        }
    }

    /** CFB128 over AES, byte by byte. */
    private fun cfb(iv: ByteArray, encrypt: Boolean): (Byte) -> Byte {
        val aes = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES")) }
        val shift = iv.copyOf()
        var pad = ByteArray(16)
        var n = 0
        return { x ->
            if (n == 0) pad = aes.doFinal(shift)
            val y = (x.toInt() xor pad[n].toInt()).toByte()
            shift[n] = if (encrypt) y else x
            n = (n + 1) % 16
            y
        }
    }

    private fun readExactly(input: InputStream, count: Int, decrypt: (Byte) -> Byte) =
        ByteArray(count) { val b = input.read(); require(b >= 0); decrypt(b.toByte()) }

    private fun relay(client: Socket) {
        val raw = client.getInputStream()
        val decrypt = cfb(readExactly(raw, 16) { it }, false)
        val host = when (readExactly(raw, 1, decrypt)[0].toInt()) {
            1 -> InetAddress.getByAddress(readExactly(raw, 4, decrypt)).hostAddress
            3 -> String(readExactly(raw, readExactly(raw, 1, decrypt)[0].toInt() and 0xFF, decrypt))
            4 -> InetAddress.getByAddress(readExactly(raw, 16, decrypt)).hostAddress
            else -> return
        }
        val port = readExactly(raw, 2, decrypt).let { ((it[0].toInt() and 0xFF) shl 8) or (it[1].toInt() and 0xFF) }
        Socket(host, port).use { target ->
            val answerIv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val out = client.getOutputStream()
            out.write(answerIv)
            val encrypt = cfb(answerIv, true)
            thread(isDaemon = true) {
                runCatching { pump(target.getInputStream(), out, encrypt) }
                client.close()
            }
            pump(raw, target.getOutputStream(), decrypt)
        }
    }

    private fun pump(input: InputStream, output: OutputStream, transform: (Byte) -> Byte) {
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) return
            output.write(ByteArray(n) { transform(buffer[it]) })
            output.flush()
        }
    }
}
