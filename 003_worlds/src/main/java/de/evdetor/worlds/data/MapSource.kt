/*
 * Serializable enum of map origins: LOCAL, MODRINTH or CURSEFORGE.
 */
package de.evdetor.worlds.data

import kotlinx.serialization.Serializable

@Serializable
enum class MapSource { LOCAL, MODRINTH, CURSEFORGE }
