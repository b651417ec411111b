package unnamed

/** What BriraVelApiClient.requestWithFallback returns. */
sealed class RequestResult<out T> {
    data class Success<T>(val data: T) : RequestResult<T>()
    data class HttpError(val code: Int, val message: String) : RequestResult<Nothing>()
    data class NetworkError(val cause: Exception) : RequestResult<Nothing>()
}

/** A status code the API answered with that the caller does not accept; no other URL is tried. */
class ApiStatusException(val code: Int, message: String) : Exception(message)
