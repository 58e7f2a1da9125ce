/*
 * CurseForge file: id, an optional download URL and its supported game versions.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfFile(val id: Long, val downloadUrl: String? = null, val gameVersions: List<String> = emptyList())
