/*
 * Holds a decoded key and IV response whose success and status fields arrive as strings.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key and IV response data class.
 */
@Serializable
data class KeyIvData(
    val success: String? = null,
    @SerialName("status_code") val statusCode: String? = null,
    val key: String? = null,
    val iv: String? = null
) {
    /**
     * Requires exactly "true" and "200", plus a non-empty key and iv.
     */
    fun isValid(): Boolean {
        return success == "true" &&
            statusCode == "200" &&
            !key.isNullOrEmpty() &&
            !iv.isNullOrEmpty()
    }
}
