/*
 * Throttles the stats republishing and fetches the key and IV from the API. republishStats loops
 * until its scope is cancelled, and on each 600 ms tick it polls at most three pending entries and
 * then publishes a copy of the snapshot map. fetchKeyIv calls the key endpoint once at the given
 * base URL, checks the HTTP status, the body and the API status code, and returns the first data
 * entry.
 */
package unnamed

import com.briravel.vpn.briravel.api.model.ApiResponse
import com.briravel.vpn.briravel.api.model.KeyIvData
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import retrofit2.Response

class KeyFetcher {
    // Drops up to three pending entries and republishes the snapshot, every 600 ms while active.
    suspend fun republishStats(scope: CoroutineScope) {
        while (scope.isActive) {
            if (!StatsBuffer.pending
                    .isEmpty()
            ) {
                var i = 0
                // The count check comes first, so a fourth entry is never polled and silently
                // lost.
                while (i < 3 && StatsBuffer.pending
                        .poll() != null
                ) {
                    i++
                }
                // Publishes a copy of the map, so readers never hold the live snapshot map.
                StatsBuffer.flow.value = HashMap<String?, Int?>(StatsBuffer.snapshot)
            }
            // The loop waits even when nothing is pending, so an idle loop checks about every 600
            // ms; cancellation also takes effect here.
            delay(600L)
        }
    }

    suspend fun fetchKeyIv(baseUrl: String): KeyIvData {
        val service = BriraVelApiClient.getApiService()
        val url = ApiHelpers.joinUrl(
            baseUrl,
            "/api_v2/api_key_decrypt.php"
        )

        // The auth key is sent with the request as its own argument, separate from the URL.
        val response: Response<ApiResponse<KeyIvData>> = service.getKey(url, KeyRepository.authKey)
        if (!response.isSuccessful) {
            throw IOException(
                "HTTP " + response.code() + " " + response.message()
            )
        }
        val apiResponse = response.body() ?: throw IOException("Empty response body")
        val statusCode: Int = apiResponse.getStatusCodeInt()
        // A status of -1 is accepted even when it isn't in the known set. Any other unknown status
        // throws.
        if (statusCode != -1 && !ApiStatusCodes.knownStatusCodes
                .contains(statusCode)
        ) {
            throw ApiStatusException(
                statusCode,
                ApiHelpers.formatStatus(
                    statusCode,
                    "Server returned status "
                )
            )
        }
        val data: List<KeyIvData>? = apiResponse.data
        // Only the first entry is returned. Null data, an empty list or a null first entry all
        // throw.
        return data?.firstOrNull() ?: throw IOException("Response data array empty")
    }

}
