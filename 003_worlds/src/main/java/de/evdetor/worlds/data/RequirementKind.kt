/*
 * Serializable enum marking a requirement as a mod or resource pack.
 */
package de.evdetor.worlds.data

import kotlinx.serialization.Serializable

@Serializable
enum class RequirementKind { MOD, RESOURCE_PACK }
