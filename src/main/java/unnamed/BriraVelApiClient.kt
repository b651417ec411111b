package unnamed

import com.briravel.vpn.briravel.api.BriraVelApiService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Holds the active API base URL and the shared BriraVelApiService instance,
 * with automatic fallback across endpoints.
 */
object BriraVelApiClient {

    val fallbackUrls = ServerListDefaults.defaultUrls.toList()

    /** The currently active base URL. @Volatile ensures visibility across threads. */
    @Volatile
    var baseUrl: String = fallbackUrls.first()

    val mutex = Mutex()

    val httpClient = lazy { OkHttpClient.Builder().build() }

    val serviceFactory = lazy {
        val json = Json(builderAction = SettingsUpdateHandler(7) as (kotlinx.serialization.json.JsonBuilder) -> Unit)
        // Each call passes its full URL, so the base URL here only satisfies the builder.
        Retrofit.Builder().baseUrl("$baseUrl/").client(httpClient.value)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    }

    val lazyApiService = lazy { serviceFactory.value.create(BriraVelApiService::class.java) }

    fun getApiService(): BriraVelApiService = lazyApiService.value

    /**
     * Tries [block] starting with the current [baseUrl], then falls back
     * to remaining defaults. Returns [RequestResult.NetworkError] only if
     * ALL endpoints fail with unhandled exceptions.
     *
     * [RequestResult.HttpError] is returned immediately from whatever URL
     * throws it, without trying the remaining URLs.
     */
    suspend fun <T> requestWithFallback(
        block: suspend (url: String) -> T,
    ): RequestResult<T> {
        // The current baseUrl is tried first, then the defaults in their list order, skipping the
        // one equal to baseUrl so no endpoint is tried twice.
        val urls = listOf(baseUrl) + fallbackUrls.filter { it != baseUrl }
        var lastNetworkError: Exception? = null

        for (url in urls) {
            try {
                val data = block(url)
                // Endpoint responded successfully — promote to primary
                if (url != baseUrl) {
                    Timber.tag("BriraVelApiClient").i("Switching active URL")
                    // Writes to baseUrl are serialized, but concurrent requests that succeed on
                    // different URLs each promote theirs, so the last writer wins.
                    mutex.withLock {
                        baseUrl = url
                    }
                }
                return RequestResult.Success(data)
            } catch (e: ApiStatusException) {
                // An HTTP error means the endpoint answered, so the remaining URLs are not tried.
                return RequestResult.HttpError(e.code, e.message ?: "Unknown error")
            } catch (e: CancellationException) {
                // The caller was cancelled: no other URL is tried and no result is given.
                throw e
            } catch (e: Exception) {
                // Only the last failure is kept; earlier endpoint errors are logged by class name
                // and then dropped.
                lastNetworkError = e
                Timber.tag("BriraVelApiClient").w("Endpoint failed: ${e::class.java.simpleName}")
            }
        }

        Timber.tag("BriraVelApiClient").d("All ${urls.size} URLs failed")
        return RequestResult.NetworkError(lastNetworkError ?: IOException("All URLs failed"))
    }
}
