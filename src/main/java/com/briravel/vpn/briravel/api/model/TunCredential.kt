/*
 * Serializable name and password pair; either field decodes as null when absent.
 */
package com.briravel.vpn.briravel.api.model

import kotlinx.serialization.Serializable

@Serializable
data class TunCredential(
    val name: String? = null,
    val pass: String? = null
)
