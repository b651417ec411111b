/*
 * Server list read from JSON key wg_server plus a success flag; each is null when absent.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WgServerListResponse(
    @SerialName("wg_server")
    val servers: List<WgServerData>? = null,
    val success: Int? = null
)
