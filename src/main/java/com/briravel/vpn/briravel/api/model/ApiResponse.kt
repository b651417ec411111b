/*
 * Holds a decoded list response and judges success by parsing its string status code.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse<T>(
    val data: List<T>? = null,
    @SerialName("status_code") val statusCode: String? = null
) {
    /**
     * Missing or non-numeric codes become -1, so they never count as success.
     */
    fun getStatusCodeInt(): Int = statusCode?.toIntOrNull() ?: -1
    fun isSuccess(): Boolean = getStatusCodeInt() == 200
}
