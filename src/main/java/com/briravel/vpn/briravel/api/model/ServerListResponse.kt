package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server List Response Model
 * Maps to the servers response format
 */
@Serializable
data class ServerListResponse(
    @SerialName("shadowsocks_server")
    val servers: List<ServerData>? = null,
    val success: Int? = null
)
