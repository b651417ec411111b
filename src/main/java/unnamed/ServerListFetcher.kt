package unnamed

import com.briravel.vpn.briravel.api.model.ServerData
import com.briravel.vpn.briravel.api.model.WgServerData
import java.io.IOException
import retrofit2.Response

// The server-list calls are not in the files; their paths here ("/api-server", "/api-server-wg") follow
// the API's "/api-login" and "/api-device".

/** The WireGuard server list of the user [uid], fetched from one base URL (BriraVelApiClient.requestWithFallback). */
class ServerListFetcher(private val uid: String) : suspend (String) -> List<WgServerData> {
    override suspend fun invoke(url: String): List<WgServerData> =
        body(BriraVelApiClient.getApiService().getWireguardServerList("$url/api-server-wg", uid, KeyRepository.authKey))
            .servers.orEmpty().filter { it.isValid }
}

/** The TUN server list of the user [uid]. */
class TunServerListFetcher(private val uid: String) : suspend (String) -> List<ServerData> {
    override suspend fun invoke(url: String): List<ServerData> =
        body(BriraVelApiClient.getApiService().getServerList("$url/api-server", uid, KeyRepository.authKey)).servers.orEmpty()
}

private fun <T> body(response: Response<T>): T {
    // As for login: a non-2xx answer tries the next URL.
    if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
    return response.body() ?: throw IOException("Empty response body")
}
