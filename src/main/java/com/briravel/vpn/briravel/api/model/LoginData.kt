/*
 * Models a decoded login response whose fields all default to null, so absent JSON keys still
 * decode, and derives one success check from the flag and status.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginData(
    val success: Boolean? = null,
    @SerialName("status_code") val statusCode: Int? = null,
    val account: List<AccountInfo>? = null,
    val tun: List<TunCredential>? = null,
    @SerialName("wg_info") val wgInfo: List<WireguardInfo>? = null,
    val message: String? = null
) {
    /**
     * A null flag or status yields false: success=true with statusCode=201 or null is not a
     * success.
     */
    val isSuccess: Boolean get() = success == true && (statusCode == 200 || statusCode == 203)
}
