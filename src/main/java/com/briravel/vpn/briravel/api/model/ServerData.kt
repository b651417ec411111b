package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.Serializable

/**
 * Server Data Model
 * Maps API response server objects to Kotlin data class
 */
@Serializable
data class ServerData(
    val id: Int? = null,
    val svname: String? = null,
    val svip: String = "",
    val svport: Int = 0,
    val country: String? = null,
    val cipher: String = "aes-256-cfb",
    val password: String = "",
    val notencryptss: String? = null,
    val localport: Int? = null,
    val svgatewayip: String? = null
) {
    /**
     * Check if password is plain text (no encryption)
     */
    val isPasswordPlain: Boolean
        get() = notencryptss == "true"

    /**
     * Get display name (prefer svname, fallback to svip)
     */
    val displayName: String
        get() = svname ?: svip

    // Validation
    fun isValid(): Boolean {
        // Missing fields deserialize to blank svip, port 0 and empty password, so this rejects
        // incomplete entries; port must be positive, and cipher is not checked.
        return svip.isNotBlank() && svport > 0 && password.isNotBlank()
    }
}
