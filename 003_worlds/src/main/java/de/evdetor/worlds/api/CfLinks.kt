/*
 * Holds an optional website URL for kotlinx.serialization; when the field is absent from input, it
 * decodes to null.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfLinks(
    val websiteUrl: String? = null
)
