package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

/** Pointer on a curated entry: its source and, for Modrinth, the project slug. */
@Serializable
data class ModrinthPointer(val source: String = "modrinth", val slug: String? = null)
