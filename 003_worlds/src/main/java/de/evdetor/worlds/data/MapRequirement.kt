/*
 * Serializable description of one mod or resource pack a map requires, with optional id and links.
 */
package de.evdetor.worlds.data

import kotlinx.serialization.Serializable

@Serializable
data class MapRequirement(
    val name: String,
    val kind: RequirementKind,
    val id: String? = null,
    val link: String? = null,
    val downloadLink: String? = null,
    val included: Boolean = false,
)
