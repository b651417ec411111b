package unnamed

/** What the main screen and the server list show: the servers of the chosen protocol and the selection. */
data class ServerListState(
    val servers: List<ServerItem>,
    val selectedId: Long?,
    val loading: Boolean,
    val error: String?,
)

data class ServerItem(val id: Long, val name: String, val host: String, val port: Int, val protocol: String)

/** A country group of the server list: its two-letter code ("??" for none), flag emoji and name. */
data class ServerCountry(val code: String, val flag: String, val name: String)
