/*
 * Serializable response holding an optional CfMod and description, each null when its key is
 * absent.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfDetailResponse(
    val data: CfMod? = null,
    val description: String? = null,
)
