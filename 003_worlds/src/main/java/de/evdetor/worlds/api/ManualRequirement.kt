/*
 * Holds a requirement entry from kotlinx serialization, with optional fields defaulting to null or
 * false, and converts it into a MapRequirement of a given kind.
 */
package de.evdetor.worlds.api

import de.evdetor.worlds.data.MapRequirement
import de.evdetor.worlds.data.RequirementKind
import kotlinx.serialization.Serializable

@Serializable
data class ManualRequirement(
    val name: String,
    val id: String? = null,
    val link: String? = null,
    val download: String? = null,
    val included: Boolean = false
) {
    /**
     * Copies fields unchanged, download becoming downloadLink; included survives only for
     * RESOURCE_PACK, so included=true with any other kind yields false.
     */
    fun toRequirement(kind: RequirementKind): MapRequirement = MapRequirement(
        name = name,
        kind = kind,
        id = id,
        link = link,
        downloadLink = download,
        included = included && kind == RequirementKind.RESOURCE_PACK
    )
}
