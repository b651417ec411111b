/*
 * Holds WireGuard peer details decoded from snake_case JSON keys. Every field is nullable and
 * defaults to null, so absent keys still decode.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WireguardInfo(
    @SerialName("id_wg") val idWg: String? = null,
    @SerialName("private_key") val privateKey: String? = null,
    @SerialName("preshared_key") val presharedKey: String? = null,
    @SerialName("public_key") val publicKey: String? = null,
    @SerialName("allocated_ips") val allocatedIps: String? = null,
)
