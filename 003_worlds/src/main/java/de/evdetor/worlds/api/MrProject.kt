/*
 * Modrinth project record; SerialName maps the snake_case keys, and absent fields take their
 * defaults. MapRepository uses body as the readme, the last versions id as the entry version, and
 * gallery for image links.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MrProject(
    val id: String,
    val slug: String = "",
    val title: String = "",
    val description: String = "",
    val body: String = "",
    @SerialName("icon_url") val iconUrl: String? = null,
    val downloads: Long = 0,
    val updated: String? = null,
    @SerialName("game_versions") val gameVersions: List<String> = emptyList(),
    val categories: List<String> = emptyList(),
    val gallery: List<MrGalleryImage> = emptyList(),
    val versions: List<String> = emptyList(),
)
