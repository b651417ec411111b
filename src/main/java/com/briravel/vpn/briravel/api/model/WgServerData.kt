/*
 * Serializable server record; every field has a default, so JSON missing keys still decodes.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.Serializable

@Serializable
data class WgServerData(
    val id: Int = 0,
    val svname: String? = null,
    val svdns: String = "",
    val country: String? = null,
    val svport: Int = 0,
    val network: String? = null,
    val info: String? = null,
    val svgatewayip: String? = null
) {
    /**
     * Uses svdns only when svname is null; a blank svname is still returned.
     */
    val displayName: String get() = svname ?: svdns
    /**
     * Needs non-blank svdns and positive port, so the default port 0 fails.
     */
    val isValid: Boolean get() = svdns.isNotBlank() && svport > 0
}
