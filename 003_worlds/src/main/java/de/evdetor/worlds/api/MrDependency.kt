package de.evdetor.worlds.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A dependency entry on a Modrinth version. */
@Serializable
data class MrDependency(
    @SerialName("project_id") val projectId: String? = null,
    @SerialName("version_id") val versionId: String? = null,
    @SerialName("dependency_type") val dependencyType: String? = null
)
