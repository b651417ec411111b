package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still decode; a missing status_code makes isSuccess
 * false.
 */
@Serializable
data class DeviceRegisterData(
    val success: Int? = null,
    @SerialName("error_code") val errorCode: Int? = null,
    @SerialName("status_code") val statusCode: Int? = null,
    @SerialName("device_id") val deviceId: String? = null,
    val message: String? = null
) {
    // Only status code 200 counts as success, as for the API's other answers.
    fun isSuccess(): Boolean = statusCode == 200
}
