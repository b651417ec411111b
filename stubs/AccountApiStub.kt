// Stand-in for the account API, which can't be had here: a small HTTP server on 127.0.0.1 that hands
// out a key and iv, decrypts the password it receives with them (AES/CBC/PKCS5, Base64) and checks it
// against the accounts of stubs/account-api.json, answers login with the account, tun and wg_info of
// that file, and records unregistered devices. Tests and the start command use AccountApiStub.shared,
// which also sets the app's settings briravel.api.url and briravel.api.authKey to it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class AccountApiStub(dataFile: File) {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    val authKey = data.getValue("authKey").jsonPrimitive.content
    private val key = randomText(32)
    private val iv = randomText(16)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    /** Devices unregistered, as (id, loginName). */
    val unregistered = CopyOnWriteArrayList<Pair<String, String>>()

    /** Paths that answer HTTP 503, as an unreachable server would fail. */
    @Volatile var failing: Set<String> = emptySet()

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val answer = when {
            path in failing || "*" in failing -> null
            form["authKey"] != authKey -> null
            path == "/api_v2/api_key_decrypt.php" -> keyAnswer()
            path == "/api-login" -> login(form["loginName"].orEmpty(), form["password"].orEmpty())
            path == "/api-device" && exchange.requestURI.query == "action=und" -> unregister(form)
            else -> null
        }
        val body = (answer ?: buildJsonObject { put("message", "unavailable") }).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 503 else 200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun keyAnswer() = buildJsonObject {
        put("status_code", "200")
        put("data", JsonArray(listOf(buildJsonObject {
            put("success", "true"); put("status_code", "200"); put("key", key); put("iv", iv)
        })))
    }

    private fun login(loginName: String, encrypted: String): JsonObject {
        val password = runCatching { decrypt(encrypted) }.getOrNull()
        if (loginName.isBlank() || password.isNullOrEmpty()) return refusal(201, "Missing login name or password")
        val entry = data.getValue("accounts").jsonArray.map { it.jsonObject }
            .firstOrNull { it.getValue("loginName").jsonPrimitive.content == loginName }
        if (entry == null || entry.getValue("password").jsonPrimitive.content != password) {
            return refusal(202, "Wrong login name or password")
        }
        return buildJsonObject {
            put("success", true); put("status_code", 200)
            put("account", JsonArray(listOf(entry.getValue("account"))))
            put("tun", entry.getValue("tun")); put("wg_info", entry.getValue("wg_info"))
        }
    }

    private fun refusal(code: Int, message: String) = buildJsonObject {
        put("success", false); put("status_code", code); put("message", message)
    }

    private fun unregister(form: Map<String, String>): JsonObject {
        val id = form["id"].orEmpty()
        unregistered += id to form["loginName"].orEmpty()
        return buildJsonObject {
            put("status_code", "200")
            put("data", JsonArray(listOf(buildJsonObject { put("status_code", 200); put("device_id", id) })))
        }
    }

    private fun decrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return cipher.doFinal(Base64.getDecoder().decode(text)).decodeToString()
    }

    companion object {
        private fun randomText(length: Int): String {
            val random = SecureRandom()
            val letters = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            return String(CharArray(length) { letters[random.nextInt(letters.size)] })
        }

        /** One stand-in for the whole run; the app reads its settings once. */
        val shared: AccountApiStub by lazy {
            AccountApiStub(File("stubs/account-api.json")).also {
                System.setProperty("briravel.api.url", it.url)
                System.setProperty("briravel.api.authKey", it.authKey)
            }
        }
    }
}
