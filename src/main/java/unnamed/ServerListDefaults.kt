package unnamed

/** The API's base URLs and accepted login statuses. */
object ServerListDefaults {
    // The API hosts are not in the files: the "briravel.api.url" setting names one, else the placeholder.
    val defaultUrls = listOf(System.getProperty("briravel.api.url") ?: "https://cache12.api.example")

    val successCodes = setOf(200, 203)
}

/** The status codes the API's answers are known to carry (see HeartbeatScheduler2.handleStatusCode). */
object ApiStatusCodes {
    val knownStatusCodes = setOf(200, 210, 500, 501, 505, 506, 507)
}

object ApiHelpers {
    fun joinUrl(base: String, path: String): String = base.trimEnd('/') + path

    fun formatStatus(code: Int, prefix: String): String = prefix + code
}
