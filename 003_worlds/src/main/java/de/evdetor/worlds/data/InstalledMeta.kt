/*
 * Metadata kept as worlds.json inside an installed save folder. scanInstalled decodes it to
 * rebuild the entry's id, source, readme and requirements, and findUpdate compares its version
 * with the remote one.
 */
package de.evdetor.worlds.data

import kotlinx.serialization.Serializable

@Serializable
data class InstalledMeta(
    val id: String,
    val source: MapSource,
    val title: String,
    val description: String = "",
    val icon: String? = null,
    val categories: List<String> = emptyList(),
    val version: String? = null,
    val downloads: Long = 0,
    val website: String? = null,
    val trailer: String? = null,
    val readme: String? = null,
    val requiredMods: List<MapRequirement> = emptyList(),
    val requiredPacks: List<MapRequirement> = emptyList(),
) {
    companion object {
        const val FILE = "worlds.json"
    }
}
