/*
 * Serializable category record; every field has a default, so JSON lacking any key still decodes.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfCategory(
    val id: Int = 0,
    val name: String = "",
    val slug: String? = null,
)
