/*
 * Runs one device API request (login or unregister) as a resumable two-argument suspend lambda.
 * invoke builds a fresh instance through create, which holds the URL prefix, and then runs
 * invokeSuspend at label 0. There the full URL is built, label is set to 1 and the service call
 * starts with this object as its continuation. If the call suspends, COROUTINE_SUSPENDED goes back
 * to the caller, and the response arrives later by resumption at label 1. In both cases the
 * Retrofit Response is then checked: a non-2xx status or an empty body becomes an IOException
 * before the body is validated and returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.briravel.vpn.briravel.api.BriraVelApiService
import com.briravel.vpn.briravel.api.model.ApiResponse
import com.briravel.vpn.briravel.api.model.DeviceRegisterData
import com.briravel.vpn.briravel.api.model.LoginData

import java.io.IOException

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import retrofit2.Response

/**
 * Kind 0 logs in and kind 1 unregisters the device. The string passed to invoke is kept in
 * baseUrl and used as the URL prefix.
 */
class DeviceApiSuspendCall(val username: String, val password: String, continuation: Continuation<Any?>?, val kind: Int):
SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * 0 means the request has not started and 1 means it has been issued. Any other value reaches
     * the throwing branch.
     */
    var label = 0
    /**
     * Holds the prefix only until label 0 reads it into a local. After that it is cleared, so on
     * resumption at label 1 it is null and is not used.
     */
    var baseUrl : Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (kind) {
            // Each invoke gets its own instance with a fresh label and baseUrl. Any non-zero kind
            // is turned into 1, which invokeSuspend treats exactly like any other non-zero kind.
            0 -> DeviceApiSuspendCall(username, password, completion as Continuation<Any?>, 0).also { it.baseUrl = value }
            else -> DeviceApiSuspendCall(username, password, completion as Continuation<Any?>, 1).also { it.baseUrl = value }
        }

    /**
     * url must be a String or the cast throws. Starting with a success result lets the getOrThrow
     * at label 0 pass.
     */
    override fun invoke(url: Any?, completion: Any?): Any? =
        (create(url as String, completion as Continuation<*>) as DeviceApiSuspendCall).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                // Read before the label switch because label 0 nulls baseUrl before the request
                // starts.
                val urlPrefix = baseUrl as String?
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val service: BriraVelApiService = BriraVelApiClient.getApiService()
                        val url = "$urlPrefix/api-login"
                        // The auth key is read when the request is built, so a key stored later
                        // does not affect this call.
                        val authUser = KeyRepository.authKey
                        this.baseUrl = null
                        // Set before starting the call so that, when the call resumes this
                        // continuation, invokeSuspend takes branch 1.
                        this.label = 1
                        // Runs the request and resumes this continuation with its response
                        val call: suspend () -> Any? = { service.login(url, username, password, "a13_3.6.18_3653", authUser) }
                        // Returns the response directly if the call finished without suspending,
                        // otherwise COROUTINE_SUSPENDED.
                        outcome = call.startCoroutineUninterceptedOrReturn(this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        // Holds the response or the call's exception. getOrThrow rethrows that
                        // exception to whoever awaits this lambda.
                        outcome = result.getOrThrow()
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val resp = outcome as Response<*>
                if (!resp.isSuccessful) {
                    // For example, a 404 response with message "Not Found" throws
                    // IOException("HTTP 404 Not Found").
                    throw IOException("HTTP ${resp.code()} ${resp.message()}")
                }
                val body = resp.body() as LoginData? ?: throw IOException("Empty response body")
                // A missing statusCode becomes -1 and is accepted. A code of 401 that is not in
                // successCodes throws ApiStatusException(401, the body message or "Login failed:
                // 401").
                val code = body.statusCode ?: -1
                if (code != -1 && code !in ServerListDefaults.successCodes)
                    throw ApiStatusException(code, body.message ?: "Login failed: $code")
                return body
            }
            else -> {
                val urlPrefix = baseUrl as String?
                val outcome: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val service: BriraVelApiService = BriraVelApiClient.getApiService()
                        val url = "$urlPrefix/api-device?action=und"
                        val authUser = KeyRepository.authKey
                        this.baseUrl = null
                        this.label = 1
                        // Runs the request and resumes this continuation with its response
                        val call: suspend () -> Any? = { service.unregisterDevice(url, username, password, authUser) }
                        outcome = call.startCoroutineUninterceptedOrReturn(this)
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> { outcome = result.getOrThrow() }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val resp = outcome as Response<*>
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code()} ${resp.message()}")
                val body = resp.body() as ApiResponse<*>? ?: throw IOException("Empty response body")
                val data = body.data
                if (data != null) {
                    // Only the first element is used. An element that is not a DeviceRegisterData
                    // fails the cast.
                    val first = data.firstOrNull() as DeviceRegisterData?
                    if (first != null) {
                        return first
                    }
                }
                // An empty or null data list still yields a DeviceRegisterData that carries only
                // the body's status code.
                return DeviceRegisterData(statusCode = body.getStatusCodeInt())
            }
        }
    }
}
