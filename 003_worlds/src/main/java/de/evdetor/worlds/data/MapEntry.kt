/*
 * A world as listed in either tab. Constructor values come from the listing or the installed scan;
 * the mutable fields are filled in later by detail loading, the scan, update checks and size
 * measurement.
 */
package de.evdetor.worlds.data

class MapEntry(
    val id: String,
    val source: MapSource,
    val title: String,
    val description: String,
    val icon: String?,
    val mcVersions: List<String>,
    val categories: List<String>,
    val version: String?,
    val downloads: Long,
    val dateEpoch: Long,
    val website: String?,
    val trailer: String?,
) {
    var downloadUrl: String? = null
    var installedFolder: String? = null
    var worldInfo: WorldInfo? = null
    var readmeMarkdown: String? = null
    var requiredMods: List<MapRequirement> = emptyList()
    var requiredPacks: List<MapRequirement> = emptyList()
    var detailLoaded = false
    var updateAvailable = false
    var latestVersion: String? = null
    var worldSizeBytes: Long? = null
}
