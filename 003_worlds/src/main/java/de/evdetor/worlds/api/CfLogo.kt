/*
 * Holds an optional URL and thumbnail URL for kotlinx.serialization; either field decodes to null
 * when absent from input.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfLogo(
    val url: String? = null,
    val thumbnailUrl: String? = null
)
