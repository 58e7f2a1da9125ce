package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

/** Pointer on a curated entry: its source, for Modrinth the project slug, and the mods and packs it needs. */
@Serializable
data class ModrinthPointer(
    val source: String = "modrinth",
    val slug: String? = null,
    val mods: List<ManualRequirement> = emptyList(),
    val packs: List<ManualRequirement> = emptyList(),
)
