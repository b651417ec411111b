// Stand-in for the account API, which can't be had here: a small HTTP server on 127.0.0.1 that hands
// out a key and iv, decrypts the password it receives with them (AES/CBC/PKCS5, Base64) and checks it
// against the accounts of stubs/account-api.json, answers login with the account, tun and wg_info of
// that file, serves the TUN and WireGuard server lists (each server a 127.0.0.1 port that answers or
// not, as the file says; a TUN server that answers is a ShadowsocksRemote; TUN passwords go out
// encrypted with the key and iv), registers and unregisters
// devices, answers heartbeats (506 for another app version, 507 for an unregistered device, 210 for an
// expired account, usage counted against the quota) and tells a caller its IP; for the older version,
// /old-login answers the account with each field encrypted (AES/CBC/PKCS5, hex) under a key and iv of
// its own, and checks a purchase (the fields hex-encrypted the same way): unpaid, unless a test's own
// call approved its token. Tests and the start command use AccountApiStub.shared, which also sets the app's settings
// briravel.api.url, briravel.api.authKey, briravel.publicip.urls, briravel.account.url,
// briravel.verify.url, briravel.mcrypt.key and briravel.mcrypt.iv to it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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
    private val oldKey = randomText(16)
    private val oldIv = randomText(16)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    /** Devices unregistered, as (id, loginName). */
    val unregistered = CopyOnWriteArrayList<Pair<String, String>>()

    /** Registered devices: device id to the registration's form. */
    val registered = ConcurrentHashMap<String, Map<String, String>>()

    /** Each heartbeat's form, in arrival order. */
    val heartbeats = CopyOnWriteArrayList<Map<String, String>>()

    /** The app version the API serves; any other gets 506. */
    @Volatile var appVersion = data.getValue("app_version").jsonPrimitive.content

    private val accounts = ConcurrentHashMap(data.getValue("accounts").jsonArray.associate {
        it.jsonObject.getValue("loginName").jsonPrimitive.content to it.jsonObject
    })

    /** Server id to its 127.0.0.1 port; the servers that answer keep a listening socket. */
    private val ports = HashMap<Int, Int>()

    /** Purchase tokens a test approved; every other purchase is unpaid. */
    val paidPurchases: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Login names whose login a test set to answer an empty account list. */
    val accountless: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Paths that answer HTTP 503, as an unreachable server would fail. */
    @Volatile var failing: Set<String> = emptySet()

    init {
        for (entry in data.getValue("tun_servers").jsonArray + data.getValue("wg_servers").jsonArray) {
            val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
            ports[entry.jsonObject.getValue("id").jsonPrimitive.content.toInt()] = socket.localPort
            val fields = entry.jsonObject
            if (fields.getValue("answers").jsonPrimitive.content == "true" && "password" in fields) {
                ShadowsocksRemote(socket, fields.getValue("password").jsonPrimitive.content, fields.getValue("cipher").jsonPrimitive.content)
            } else if (fields.getValue("answers").jsonPrimitive.content == "true") {
                thread(isDaemon = true) { while (true) socket.accept().close() }
            } else {
                socket.close()
            }
        }
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** A test's own call: the account gets a paid plan that ends in a year. */
    fun makePaid(loginName: String) {
        val entry = accounts.getValue(loginName)
        val account = JsonObject(entry.getValue("account").jsonObject + mapOf(
            "vip" to JsonPrimitive("1"),
            "end_date" to JsonPrimitive(dateFormat().format(Date(System.currentTimeMillis() + 365L * 86_400_000L))),
        ))
        accounts[loginName] = JsonObject(entry + ("account" to account))
    }

    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path == "/ip") return exchange.ipAnswer()
        val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val answer = when {
            path in failing || "*" in failing -> null
            path != "/old-login" && path != "/verify-receipt" && form["authKey"] != authKey -> null
            path == "/api_v2/api_key_decrypt.php" -> keyAnswer()
            path == "/api-login" -> login(form["loginName"].orEmpty(), form["password"].orEmpty())
            path == "/api-device" && exchange.requestURI.query == "action=und" -> unregister(form)
            path == "/api-device" && exchange.requestURI.query == "action=reg" -> register(form)
            path == "/api-server" -> serverList(form, "tun_servers", "shadowsocks_server")
            path == "/api-server-wg" -> serverList(form, "wg_servers", "wg_server")
            path == "/api-heartbeat" -> heartbeat(form)
            path == "/old-login" -> oldLogin(form["username"].orEmpty(), form["password"].orEmpty())
            path == "/verify-receipt" -> verifyReceipt(form)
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
        val entry = accounts[loginName]
        if (entry == null || entry.getValue("password").jsonPrimitive.content != password) {
            return refusal(202, "Wrong login name or password")
        }
        return buildJsonObject {
            put("success", true); put("status_code", 200)
            put("account", JsonArray(if (loginName in accountless) emptyList() else listOf(entry.getValue("account"))))
            put("tun", entry.getValue("tun")); put("wg_info", entry.getValue("wg_info"))
        }
    }

    private fun refusal(code: Int, message: String) = buildJsonObject {
        put("success", false); put("status_code", code); put("message", message)
    }

    private fun unregister(form: Map<String, String>): JsonObject {
        val id = form["id"].orEmpty()
        unregistered += id to form["loginName"].orEmpty()
        registered.remove(id)
        return buildJsonObject {
            put("status_code", "200")
            put("data", JsonArray(listOf(buildJsonObject { put("status_code", 200); put("device_id", id) })))
        }
    }

    private fun HttpExchange.ipAnswer() {
        val ip = remoteAddress.address.hostAddress.toByteArray()
        sendResponseHeaders(200, ip.size.toLong())
        responseBody.write(ip)
    }

    private fun accountOfId(id: String) = accounts.values.map { it.getValue("account").jsonObject }
        .firstOrNull { it["account_id"]?.jsonPrimitive?.content == id }

    private fun serverList(form: Map<String, String>, kind: String, field: String): JsonObject {
        if (accountOfId(form["username"].orEmpty()) == null) return buildJsonObject { put("success", 0) }
        val servers = data.getValue(kind).jsonArray.map { it.jsonObject }.map { entry ->
            val id = entry.getValue("id").jsonPrimitive.content.toInt()
            buildJsonObject {
                put("id", id); put("svname", entry.getValue("svname")); put("country", entry.getValue("country"))
                put("svport", ports.getValue(id))
                if (kind == "tun_servers") {
                    put("svip", "127.0.0.1"); put("cipher", entry.getValue("cipher"))
                    put("password", encrypt(entry.getValue("password").jsonPrimitive.content))
                } else {
                    put("svdns", "127.0.0.1")
                }
            }
        }
        return buildJsonObject { put("success", 1); put(field, JsonArray(servers)) }
    }

    private fun register(form: Map<String, String>): JsonObject {
        val id = form["device_id"].orEmpty()
        if (accounts[form["loginName"].orEmpty()] == null) return refusal(401, "Unknown login name")
        registered[id] = form
        return buildJsonObject { put("success", 1); put("status_code", 200); put("device_id", id) }
    }

    private fun heartbeat(form: Map<String, String>): JsonObject {
        heartbeats += form
        val account = accounts[form["loginName"].orEmpty()]?.getValue("account")?.jsonObject
            ?: return refusal(401, "Unknown login name")
        val used = account.getValue("user_total_traffic_in_month").jsonPrimitive.content.toLong() +
            form["traffic_in"].orEmpty().toLong() + form["traffic_out"].orEmpty().toLong()
        val limit = account.getValue("traffic_limit").jsonPrimitive.content.toLong()
        val expired = dateFormat().parse(account.getValue("end_date").jsonPrimitive.content)!!.time < System.currentTimeMillis()
        val status = when {
            form["app_version"] != appVersion -> 506
            !registered.containsKey(form["id"]) -> 507
            expired -> 210
            else -> 200
        }
        return buildJsonObject {
            put("id", form["id"]); put("status_code", status)
            put("traffic_in", form["traffic_in"].orEmpty().toLong()); put("traffic_out", form["traffic_out"].orEmpty().toLong())
            put("total_traffic_in_month", used); put("traffic_limit", limit); put("username", form["loginName"])
        }
    }

    /** The older login: the account's fields, each encrypted apart. */
    private fun oldLogin(username: String, password: String): JsonObject {
        val entry = accounts[username]
        if (entry == null || entry.getValue("password").jsonPrimitive.content != password) {
            return buildJsonObject { put("success", 0) }
        }
        return oldAccount(entry.getValue("account").jsonObject)
    }

    /** A purchase: paid only when a test approved its token, and then the account gets a paid plan. */
    private fun verifyReceipt(form: Map<String, String>): JsonObject {
        val opened = form.mapValues { runCatching { oldCipher(Cipher.DECRYPT_MODE).doFinal(hexBytes(it.value)).decodeToString() }.getOrNull() }
        val username = opened["username"]
        if (opened["purchaseToken"] !in paidPurchases || username == null || !accounts.containsKey(username)) {
            return buildJsonObject { put("success", 0); put("message", "Purchase not verified") }
        }
        makePaid(username)
        return oldAccount(accounts.getValue(username).getValue("account").jsonObject)
    }

    private fun hexBytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    private fun oldCipher(mode: Int) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(oldKey.toByteArray(), "AES"), IvParameterSpec(oldIv.toByteArray()))
    }

    private fun oldAccount(account: JsonObject): JsonObject {
        val cipher = oldCipher(Cipher.ENCRYPT_MODE)
        fun sealed(field: String) = cipher.doFinal(account[field]?.jsonPrimitive?.content.orEmpty().toByteArray())
            .joinToString("") { "%02x".format(it) }
        return buildJsonObject {
            put("success", 1)
            put("account", JsonArray(listOf(buildJsonObject {
                for (field in listOf("vip", "game", "end_date", "active", "email", "xu")) put(field, sealed(field))
            })))
        }
    }

    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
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
                System.setProperty("briravel.publicip.urls", it.url + "/ip")
                System.setProperty("briravel.account.url", it.url + "/old-login")
                System.setProperty("briravel.verify.url", it.url + "/verify-receipt")
                System.setProperty("briravel.mcrypt.key", it.oldKey)
                System.setProperty("briravel.mcrypt.iv", it.oldIv)
            }
        }
    }
}
