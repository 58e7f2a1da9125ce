/*
 * CurseForge project record from search and detail replies; every field except id has a default,
 * so partial objects still decode.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfMod(
    val id: Long,
    val name: String = "",
    val summary: String = "",
    val downloadCount: Long = 0,
    val dateModified: String? = null,
    val logo: CfLogo? = null,
    val links: CfLinks? = null,
    val categories: List<CfCategory> = emptyList(),
    val latestFiles: List<CfFile> = emptyList(),
)
