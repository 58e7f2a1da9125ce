/*
 * Modrinth version: files give the download URL, dependencies the required mods.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class MrVersion(val id: String, val files: List<MrFile> = emptyList(), val dependencies: List<MrDependency> = emptyList())
