/*
 * Holds account data decoded from JSON with kotlinx.serialization. Keys in snake_case map to
 * properties through @SerialName, and the rest match their property names. Each property defaults
 * to null, so a missing key decodes to null.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every value is kept as a String, so callers must parse any numbers or dates themselves.
 */
@Serializable
data class AccountInfo(
    @SerialName("account_id")
    val accountId: String? = null,
    val vip: String? = null,
    val game: String? = null,
    @SerialName("end_date")
    val endDate: String? = null,
    val active: String? = null,
    val email: String? = null,
    val xu: String? = null,
    val net: String? = null,
    @SerialName("user_total_traffic_in_month")
    val userTotalTrafficInMonth: String? = null,
    @SerialName("traffic_limit")
    val trafficLimit: String? = null,
    @SerialName("traffic_remaining")
    val trafficRemaining: String? = null,
    @SerialName("activate_security")
    val activateSecurity: String? = null,
    @SerialName("accept_device")
    val acceptDevice: String? = null,
    @SerialName("remaining_device")
    val remainingDevice: String? = null,
)
