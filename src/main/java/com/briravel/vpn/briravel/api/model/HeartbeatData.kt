/*
 * Holds a decoded heartbeat response; snake_case JSON keys map to camelCase properties and every
 * field defaults to null, so absent keys still decode.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Heartbeat data class.
 */
@Serializable
data class HeartbeatData(
    val id: String? = null,
    val time: String? = null,
    @SerialName("traffic_in") val trafficIn: Long? = null,
    @SerialName("traffic_out") val trafficOut: Long? = null,
    @SerialName("total_traffic_in_month") val totalTrafficInMonth: Long? = null,
    @SerialName("traffic_limit") val trafficLimit: Long? = null,
    val username: String? = null,
    @SerialName("traffic_status") val trafficStatus: Int? = null,
    @SerialName("status_code") val statusCode: Int? = null,
    val message: String? = null
) {
    /**
     * True only with both values present and a positive limit; a total of 500 against a limit of
     * 500 counts as exceeded, while a limit of 0 never does.
     */
    fun isQuotaExceeded(): Boolean {
        val total = totalTrafficInMonth
        val limit = trafficLimit
        return total != null && limit != null && limit > 0 && total >= limit
    }
}
