/*
 * Runs EncryptedProxyServer against a local ServerSocket that plays the remote server. The tests
 * cover the SOCKS5 greeting and request replies, the stream cipher against fixed vectors fed in
 * uneven pieces, and stop closing every socket. startProxy sets running before listen starts on a
 * daemon thread, then waits up to 5 s for the server socket to appear. @After stops the proxy and
 * closes the remote socket after each test.
 */
package com.briravel.vpn

import java.io.DataInputStream
import java.net.ServerSocket
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.EncryptedProxyServer

/** The rules under the TUN proxy: the SOCKS5 greeting, the cipher, the teardown. */
class EncryptedProxyServerTest {
    /**
     * Port 0 lets the OS pick a free port for the remote side.
     */
    private val remote = ServerSocket(0)
    /**
     * Both function arguments always answer true.
     */
    private val proxy = EncryptedProxyServer("127.0.0.1", remote.localPort, "secret", { true }, { true })

    /**
     * Parses a hex string two digits per byte.
     */
    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun startProxy() {
        // listen is called directly on a new thread, so running is set by hand first.
        proxy.running.set(true)
        Thread(proxy::listen).apply { isDaemon = true }.start()
        val end = System.currentTimeMillis() + 5000
        // The listener's port is fixed. The tests connect once serverSocket is non-null, or after
        // 5 s in any case.
        while (proxy.serverSocket == null && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @After
    fun stop() {
        proxy.stop()
        remote.close()
    }

    @Test
    fun theGreetingIsRefusedForAnotherVersionAndAnUnknownCommand() {
        startProxy()
        Socket("127.0.0.1", 18965).use { socket ->
            socket.getOutputStream().write(byteArrayOf(4, 1, 0))
            // A version-4 greeting gets no reply, and the proxy closes the connection, so the read
            // returns end of stream.
            assertEquals(-1, socket.getInputStream().read())
        }
        Socket("127.0.0.1", 18965).use { socket ->
            val input = DataInputStream(socket.getInputStream())
            socket.getOutputStream().write(byteArrayOf(5, 1, 0))
            // Version 5 offering method 0, no authentication, is answered with 5, 0.
            assertArrayEquals(byteArrayOf(5, 0), input.readNBytes(2))
            // BIND (2) is not served: reply 7, command not supported.
            socket.getOutputStream().write(byteArrayOf(5, 2, 0, 1, 127, 0, 0, 1, 0, 80))
            // The reply is ten bytes long, with the reply code at index 1.
            assertEquals(7, input.readNBytes(10)[1].toInt())
        }
    }

    @Test
    fun theCipherMatchesTheKnownVectorsInAnyChunking() {
        // EVP_BytesToKey("password") and NIST SP 800-38A F.3.17 (CFB128-AES256, first two blocks).
        assertArrayEquals(hex("5f4dcc3b5aa765d61d8327deb882cf992b95990a9151374abd8ff8c5a7a0fe08"),
            EncryptedProxyServer.deriveKey("password", 32))
        val key = hex("603deb1015ca71be2b73aef0857d77811f352c073b6108d72d9810a30914dff4")
        val iv = hex("000102030405060708090a0b0c0d0e0f")
        val plain = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51")
        val expected = hex("dc7e84bfda79164b7ecd8486985d386039ffed143b28b1c832113c6331e5407b")
        val encryptor = EncryptedProxyServer.stream("aes-256-cfb", key, iv, true)
        // Splitting 32 bytes as 5 + 27 cuts a block in the middle, so the stream must carry its
        // partial-block state from one transform call to the next; decryption is checked with a 17
        // + 15 split.
        val sealed = encryptor.transform(plain, 0, 5) + encryptor.transform(plain, 5, 27)
        assertArrayEquals(expected, sealed)
        val decryptor = EncryptedProxyServer.stream("aes-256-cfb", key, iv, false)
        assertArrayEquals(plain, decryptor.transform(sealed, 0, 17) + decryptor.transform(sealed, 17, 15))
    }

    @Test
    fun stopClosesTheListenerAndEveryRelayedSocket() {
        startProxy()
        val client = Socket("127.0.0.1", 18965)
        val input = DataInputStream(client.getInputStream())
        client.getOutputStream().write(byteArrayOf(5, 1, 0))
        input.readNBytes(2)
        client.getOutputStream().write(byteArrayOf(5, 1, 0, 1, 127, 0, 0, 1, 0, 80))
        input.readNBytes(10)
        // Whatever target the request names, the relay's upstream connection arrives at remote,
        // the server the proxy was built with.
        val upstream = remote.accept()

        proxy.stop()

        // End of stream on both the client and upstream sides shows that stop closed the relayed
        // sockets as well as the listener.
        assertEquals(-1, input.read())
        assertEquals(-1, upstream.getInputStream().read())
        assertTrue(proxy.serverSocket!!.isClosed)
    }
}
